/*
 * Marks double taps on a TapHandler. On each finger lift, doubleTap is cleared if the previous tap
 * was more than 300 ms earlier. onTap then runs, after which doubleTap is set and the time is
 * recorded.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class DoubleTapListener implements View.OnTouchListener {
    public final TapHandler view;

    public DoubleTapListener(TapHandler view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        // 1 is MotionEvent.ACTION_UP, so only finger lifts count as taps.
        if(event.getAction() == 1) {
            long now = SystemClock.uptimeMillis();
            long elapsed = now - this.view.lastTapTime;
            // A tap more than 300 ms after the previous one is not part of a double tap
            if(elapsed < 0L || elapsed > 300L) {
                this.view.doubleTap = false;
            }

            this.view.onTap();
            this.view.doubleTap = true;
            this.view.lastTapTime = SystemClock.uptimeMillis();
        }

        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
