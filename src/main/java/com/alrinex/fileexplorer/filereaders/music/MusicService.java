package com.alrinex.fileexplorer.filereaders.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.PlaybackHolder;

/**
 * The music playback service. While it runs, PlaybackHolder.serviceActive is set, so the
 * players stop it before they start.
 */
public class MusicService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PlaybackHolder.serviceActive = true;
    }

    @Override
    public void onDestroy() {
        PlaybackHolder.serviceActive = false;
        PlaybackHolder.isPlaying = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
