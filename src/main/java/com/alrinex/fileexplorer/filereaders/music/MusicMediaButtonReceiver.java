/*
 * Handles media-button broadcasts by keeping the broadcast open with goAsync, connecting a
 * MediaBrowserCompat to MusicService and handing the key event to a MediaButtonHandler, with a
 * five-second delayed task posted before the connection starts.
 */
package com.alrinex.fileexplorer.filereaders.music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;
import android.view.KeyEvent;

import unnamed.MediaButtonHandler;
import unnamed.PlaybackHolder;

public class MusicMediaButtonReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Buttons are ignored until a playlist has been loaded into PlaybackHolder.
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_KEY_EVENT) && PlaybackHolder.currentItem != null) {
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (key == null) return;

            // The pending result keeps the broadcast alive after onReceive returns, so every path
            // must reach helper.finish; the catch block covers setup failures.
            BroadcastReceiver.PendingResult pendingResult = goAsync();

            context = context.getApplicationContext();
            MediaButtonHandler helper = new MediaButtonHandler(context, key, pendingResult);

            try {
                MediaBrowserCompat mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class), helper, null);
                helper.browser = mediaBrowser;
                // Posted before connect, so the task is in place however quickly or slowly the
                // connection completes.
                helper.handler.postDelayed(helper.timeoutTask, 5000L);
                mediaBrowser.connect();
            }
            catch (Exception ex) {
                Log.e("[FileExplorer]", ex.getMessage(), ex);
                helper.finish();
            }
        }
    }
}
