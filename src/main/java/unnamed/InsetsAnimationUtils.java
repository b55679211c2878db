/*
 * Returns the animation's progress fraction; WindowInsetsAnimation requires API 30 or later.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public abstract class InsetsAnimationUtils {
    public static float getFraction(WindowInsetsAnimation windowInsetsAnimation) {
        return windowInsetsAnimation.getFraction();
    }
}
