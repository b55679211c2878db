/*
 * Layout change listener that schedules a carousel relayout task whenever the view's size changes.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

/** @noinspection unused, NullableProblems */
public final class CarouselRelayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;
    public CarouselRelayoutListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares widths and heights, not positions, so a move from 0..100 to 10..110 keeps width
        // 100 and schedules nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            // Posting defers the task to the view's queue, so it runs after the current layout
            // pass instead of inside it.
            view.post(new CarouselRelayoutTask(this.layoutManager));
        }
    }
}
