/*
 * Corner size that never goes below zero or above half the shorter side of the given rectangle.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements CornerSizeProvider {

    public final float size;

    public ClampedCornerSize(float f) {
        this.size = f;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // Example: a 100 by 40 rect gives a limit of 20, so a size of 30 returns 20 and a size of
        // -5 returns 0.
        float half = Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f);
        float f = this.size;
        if (f < 0.0f) {
            return 0.0f;
        }
        return f > half ? half : f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClampedCornerSize)) {
            return false;
        }
        ClampedCornerSize clampedCornerSize = (ClampedCornerSize) obj;
        // Equality is on the exact float value, compared with ==.
        return this.size == clampedCornerSize.size;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
