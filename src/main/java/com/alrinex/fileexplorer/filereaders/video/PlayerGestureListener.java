/*
 * Handles the gestures that PlayerTouchListener forwards from the video surface.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;


/** On the video: a tap shows or hides the controls, a double tap plays or pauses. */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final VideoPlayerActivity activity;
    public final Context context;

    public PlayerGestureListener(VideoPlayerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true on the down event makes GestureDetector go on to deliver single and
        // double taps.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // The controls are hidden when visible; otherwise they are shown and a hide is scheduled,
        // so they do not stay on screen.
        if (activity.controlsView.getVisibility() == View.VISIBLE) {
            activity.hideControls();
        } else {
            activity.showControls();
            activity.scheduleHideControls();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        activity.togglePlayPause();
        return true;
    }
}
