package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;

/**
 * Hands one media-button key event to the music service's session once the browser has connected,
 * then lets the broadcast finish; after five seconds without a connection it gives up.
 */
public final class MediaButtonHandler extends MediaBrowserCompat.ConnectionCallback {
    public final Context context;
    public final KeyEvent key;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask = this::finish;
    public MediaBrowserCompat browser;

    public MediaButtonHandler(Context context, KeyEvent key, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.key = key;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onConnected() {
        new MediaControllerCompat(context, browser.getSessionToken()).dispatchMediaButtonEvent(key);
        finish();
    }

    @Override
    public void onConnectionFailed() {
        finish();
    }

    public void finish() {
        handler.removeCallbacks(timeoutTask);
        browser.disconnect();
        if (pendingResult != null) {
            pendingResult.finish();
        }
    }
}
