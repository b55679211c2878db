/*
 * Keeps the app running as a foreground service, with an ongoing low-importance notification,
 * while background tasks, playback or downloads are in progress. Other code shares state with it
 * through three public static flags: serviceRunning is maintained here by onCreate and onDestroy,
 * while playbackActive and downloadActive are only read here. onCreate also takes a full Wi-Fi
 * lock, and onDestroy releases it. Each start command rebuilds the channel and reposts the
 * notification under the same ID, choosing its text from the current flags.
 */
package com.alrinex.fileexplorer.filereaders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;

import np.NPFog;

import unnamed.TaskManager;

public class BackgroundService extends Service {
    /**
     * True from onCreate until onDestroy, so it shows whether an instance of this service exists;
     * being static, it is shared across the whole process.
     */
    public static boolean serviceRunning = false;
    /**
     * Read only when a start command builds the notification text, so changing it later has no
     * effect on the shown text until onStartCommand runs again.
     */
    public static boolean playbackActive = false;
    public static boolean downloadActive = false;
    /**
     * Stays null when no WifiManager is available; onDestroy checks for that before releasing.
     */
    public WifiManager.WifiLock wifiLock;

    @Override
    public final IBinder onBind(Intent intent)
    {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();

        BackgroundService.serviceRunning = true;

        Context ctxt = getApplicationContext();
        WifiManager wm = (WifiManager)ctxt.getSystemService(Context.WIFI_SERVICE);
        if(wm != null) {
            this.wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "FE_BG_WIFI_LOCK");
            // Acquired once per instance; Wi-Fi locks are reference counted by default, so the
            // single release in onDestroy balances this one acquire.
            this.wifiLock.acquire();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        BackgroundService.serviceRunning = false;

        if(this.wifiLock != null) this.wifiLock.release();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        try {
            Context ctxt = this.getBaseContext();
            String CHANNEL_ID = "Owlfiles Background Service Channel ID";

            Intent notificationIntent = ctxt.getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Tapping the notification opens the app's launch activity; FLAG_IMMUTABLE is required
            // for PendingIntents on recent Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(ctxt, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            String description = null;
            // Only one message is shown, chosen in priority order: running tasks, then playback,
            // then downloads, then a default text.
            if (TaskManager.getInstance().hasRunningTasks())
                description = getString(NPFog.d(2100676712));
            else if (BackgroundService.playbackActive)
                description = getString(NPFog.d(2100676713));
            else if (BackgroundService.downloadActive) {
                description = getString(NPFog.d(2100676695));
            } else {
                description = getString(NPFog.d(2100676694));
            }

            int importance = NotificationManager.IMPORTANCE_NONE; // no sound / vibrate
            // Calling createNotificationChannel again on every start is allowed; for an existing
            // channel the system keeps the importance set the first time.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "Owlfiles Background Service Channel", importance);

            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification.Builder notificationBuilder = new Notification.Builder(ctxt, CHANNEL_ID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(NPFog.d(2100676619)))
                    .setContentText(description)
                    .setContentIntent(pendingIntent)
                    .build();

            // Notification ID cannot be 0.
            startForeground(1001, notification);

            // With START_STICKY the system recreates the service after killing it and may pass a
            // null intent, which this method never reads.
            return BackgroundService.START_STICKY;
        }
        catch (Exception ex) {
            Log.e("[FileExplorer]", ex.getMessage(), ex);

            // Stop the service if there is an error
            stopSelf(startId);

            // stopSelf(startId) stops the service only if no newer start request has arrived;
            // START_NOT_STICKY tells the system not to recreate it.
            return BackgroundService.START_NOT_STICKY;
        }
    }

    @Override
    public final void onTimeout(int startId, int sType) {
        // The system calls this when a foreground service reaches its time limit; stopping leads
        // to onDestroy, which releases the Wi-Fi lock.
        stopSelf();
    }
}
