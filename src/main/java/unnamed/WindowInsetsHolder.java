/*
 * Default insets implementation that reports nothing: every inset getter gives Insets2.NONE or
 * derives from the system window insets, and nothing is round, consumed or cut out. The consume
 * methods hand back the wrapped insets unchanged, and the setters do nothing. Equality and hashing
 * are defined through these getters, so they follow whatever a subclass overrides.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class WindowInsetsHolder {
    public static final WindowInsetsCompat CONSUMED_INSETS;
    public final WindowInsetsCompat insets;

    static {
        int i = Build.VERSION.SDK_INT;
        // Picks the implementation for the running SDK (30 and up, 29, or older), builds empty
        // insets, then consumes cutout, stable and system window insets in turn through each
        // result's mImpl.
        CONSUMED_INSETS = (i >= 30 ? new Api30Impl() : i >= 29 ? new Api29Impl() : new BaseImpl()).build().mImpl.consumeDisplayCutout().mImpl.consumeStableInsets().mImpl.consumeSystemWindowInsets();
    }

    public WindowInsetsHolder(WindowInsetsCompat windowInsetsCompat) {
        this.insets = windowInsetsCompat;
    }

    public WindowInsetsCompat consumeDisplayCutout() {
        return this.insets;
    }

    public WindowInsetsCompat consumeStableInsets() {
        return this.insets;
    }

    public WindowInsetsCompat consumeSystemWindowInsets() {
        return this.insets;
    }

    public void onViewAttached(View view) {
    }

    public DisplayCutout getDisplayCutout() {
        return null;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Uses instanceof rather than an exact class check, so holders of different subclasses are
        // equal when all five getters agree.
        if (!(object instanceof WindowInsetsHolder)) {
            return false;
        }
        WindowInsetsHolder windowInsetsHolder = (WindowInsetsHolder) object;
        return isConsumed() == windowInsetsHolder.isConsumed() && isRound() == windowInsetsHolder.isRound() && Objects.equals(getSystemWindowInsets(), windowInsetsHolder.getSystemWindowInsets()) && Objects.equals(getStableInsets(), windowInsetsHolder.getStableInsets()) && Objects.equals(getDisplayCutout(), windowInsetsHolder.getDisplayCutout());
    }

    public Insets2 getInsetsForType(int i) {
        return Insets2.NONE;
    }

    /**
     * Mandatory, gesture and tappable-element insets all fall back to the system window insets, so
     * overriding that one getter changes all four.
     */
    public Insets2 getMandatoryInsets() {
        return getSystemWindowInsets();
    }

    public Insets2 getStableInsets() {
        return Insets2.NONE;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isConsumed(), isRound(), getSystemWindowInsets(), getStableInsets(), getDisplayCutout());
    }

    public Insets2 getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Insets2 getSystemWindowInsets() {
        return Insets2.NONE;
    }

    public Insets2 getTappableElementInsets() {
        return getSystemWindowInsets();
    }

    public WindowInsetsCompat withInsets(int i, int i2, int i3, int i4) {
        return CONSUMED_INSETS;
    }

    public boolean isRound() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }

    public void setOverrideInsets(Insets2[] insets2Arr) {
    }

    public void setRootWindowInsets(WindowInsetsCompat windowInsetsCompat) {
    }

    public void setStableInsetsValue(Insets2 insets2) {
    }
}
