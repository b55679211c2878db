package com.alrinex.fileexplorer.filereaders.video;

import android.view.MotionEvent;
import android.view.View;


/** Touches on the video go to the player's gesture detector. */
public final class PlayerTouchListener implements View.OnTouchListener {
    public final VideoPlayerActivity activity;

    public PlayerTouchListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
