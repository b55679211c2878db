/*
 * Moves a view vertically in step with a running IME insets animation.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public final class InsetsTranslator {

    public final View view;
    public final int[] location = new int[2];
    public int startY;
    public int endY;
    public WindowInsets windowInsets;

    public InsetsTranslator(View view) {
        this.view = view;
    }

    public final void applyInsets(InsetsSnapshot insets, List<InsetsAnimation> runningAnimations) {

        for (InsetsAnimation runningAnimation : runningAnimations) {
            // 8 is the IME insets type
            if ((runningAnimation.animation.getTypeMask() & 8) != 0) {
                // Only the first running animation with the IME bit is used: its fraction and endY
                // go through Interpolation.lerp, and the loop stops. With no such animation, the
                // view keeps its current translation.
                float translationY =
                        Interpolation.lerp(endY, runningAnimation.animation.getFraction(), 0);
                view.setTranslationY(translationY);
                return;
            }
        }
    }
}
