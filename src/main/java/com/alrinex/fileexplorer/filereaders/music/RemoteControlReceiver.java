/*
 * Turns media-button and player-notification broadcasts into commands for MusicService, passed as
 * an INTENT_EXTRA_ACTION extra in startService calls. When PlaybackHolder reports no active
 * service, it only cancels the player notification. The headset hook key waits one second before
 * acting so that a second quick press can turn play/pause into next. The close action stops the
 * service, resets the shared playback state and brings up the player activity with the close
 * extra.
 */
package com.alrinex.fileexplorer.filereaders.music;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.alrinex.fileexplorer.AppConstants;

import unnamed.PlaybackHolder;

public class RemoteControlReceiver extends BroadcastReceiver {

	/**
	 * Static so the press state survives between onReceive calls, since each broadcast may be
	 * handled by a new receiver instance. The values used are 0 for none, 1 for play/pause and 2
	 * for next.
	 */
	private static int pendingMediaAction;
	private static long lastMediaKeyTime, previousMediaKeyTime;


	@Override
	public void onReceive(Context context, Intent intent) {
		Intent localIntent;

        String action = intent.getAction();


        if (!PlaybackHolder.serviceActive) {
            NotificationManager notiMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notiMgr.cancel(MusicService.NOTIFICATION_ID);
        } else {


            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key releases are handled, so each physical press is counted once even
                // though both down and up events arrive.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == event.getKeyCode()) {
                        intent = new Intent(context, MusicService.class);
                        intent.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_PLAY_PAUSE");
                        context.startService(intent);
                    } else if (KeyEvent.KEYCODE_MEDIA_NEXT == event.getKeyCode()) {
                        intent = new Intent(context, MusicService.class);
                        intent.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_NEXT");
                        context.startService(intent);
                    } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == event.getKeyCode()) {
                        intent = new Intent(context, MusicService.class);
                        intent.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_PREVIOUS");
                        context.startService(intent);
                    } else if (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()) {

                        // a second press within one second skips to the next track
                        previousMediaKeyTime = lastMediaKeyTime;
                        lastMediaKeyTime = event.getEventTime();
                        // Compares event times in milliseconds; for example presses at 5000 and
                        // 5600 differ by 600, so the pending action becomes next.
                        if (lastMediaKeyTime - previousMediaKeyTime < 1000) {
                            pendingMediaAction = 2; // next
                        } else {
                            pendingMediaAction = 1; // play/pause
                        }

                        final Context theContext = context;
                        final Handler handler = new Handler();
                        // The runnable reads pendingMediaAction when it fires, not when it is
                        // posted, so a later press within the second changes what it sends; it
                        // then resets the value to 0.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent inte = new Intent(theContext, MusicService.class);
                                if (pendingMediaAction == 2) {
                                    inte.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_NEXT");
                                } else if (pendingMediaAction == 1) {
                                    inte.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_PLAY_PAUSE");
                                }
                                theContext.startService(inte);
                                pendingMediaAction = 0;
                            }
                        }, 1000);
                    }
                }
            } else if ("com.alrinex.fileexplorer.ACTION_PLAY_PAUSE".equals(action)) {
                localIntent = new Intent(context, MusicService.class);
                localIntent.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_PLAY_PAUSE");
                context.startService(localIntent);
            } else if ("com.alrinex.fileexplorer.ACTION_NEXT".equals(action)) {
                localIntent = new Intent(context, MusicService.class);
                localIntent.putExtra("INTENT_EXTRA_ACTION", "com.alrinex.fileexplorer.ACTION_NEXT");
                context.startService(localIntent);
            } else if ("com.alrinex.fileexplorer.ACTION_CLOSE".equals(action)) {
                localIntent = new Intent(context, MusicService.class);
                context.stopService(localIntent);
                PlaybackHolder.reset();

                Intent i = new Intent();
                // NEW_TASK is required because the activity is started from a receiver context
                // rather than from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(AppConstants.EXTRA_CLOSE_PLAYER, true);
                i.setClass(context, MusicPlayerActivity.class);
                context.startActivity(i);
            }
        }
	}


}
