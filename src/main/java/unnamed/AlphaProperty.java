/*
 * Float property that reads and writes a View's alpha; any object passed in must be a View.
 */
package unnamed;

import android.view.View;

public final class AlphaProperty extends FloatValueProperty {
    @Override
    public final float getValue(Object object) {
        return ((View) object).getAlpha();
    }

    @Override
    public final void setValue(Object object, float f) {
        ((View) object).setAlpha(f);
    }
}
