/*
 * Reads colors from the context's theme and checks that a view runs under an AppCompat theme. Each
 * color lookup writes the attribute into the shared one-element tempStateArray, obtains a
 * TypedArray for it and recycles that array in a finally block. getDisabledColor builds on the
 * other two lookups. A stateful theme color list yields its disabled entry; otherwise the plain
 * theme color is faded by the theme's disabled alpha.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class AppCompatThemeUtils {
    /**
     * Holds one TypedValue per thread, created lazily in getDisabledColor, so later calls reuse it
     * instead of allocating.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal();
    public static final int[] disabledStateSet = new int[]{-16842910};
    public static final int[] pressedStateSet = new int[]{16842919};
    public static final int[] checkedStateSet = new int[]{16842912};
    public static final int[] emptyStateSet = new int[0];
    public static final int[] focusedStateSet;
    /**
     * Scratch one-element attribute array that each lookup overwrites before
     * obtainStyledAttributes reads it.
     */
    public static final int[] tempStateArray;

    static {
        focusedStateSet = new int[]{16842908};
        tempStateArray = new int[1];
    }

    /**
     * Only logs an error when the theme lacks the required attribute; it never throws, so the
     * caller carries on.
     */
    public static void checkAppCompatTheme(View v, Context context) {
        TypedArray a = context.obtainStyledAttributes(StyleableAttributes.AppCompatTheme);

        try {
            if (!a.hasValue(117)) {
                Log.e("ThemeUtils", "View " + v.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            a.recycle();
        }

    }

    public static int getDisabledColor(int colorAttr, Context context) {
        ColorStateList colorStateList = getThemeColorStateList(colorAttr, context);
        int colorFromAttr;
        // A stateful list answers directly and falls back to its default color when it has no
        // entry for the disabled state.
        if (colorStateList != null && colorStateList.isStateful()) {
            colorFromAttr = colorStateList.getDefaultColor();
            return colorStateList.getColorForState(disabledStateSet, colorFromAttr);
        } else {
            TypedValue value = (TypedValue)tempTypedValue.get();
            if (value == null) {
                value = new TypedValue();
                tempTypedValue.set(value);
            }

            // Resolves the theme's disabled alpha as a float. The result keeps the color's RGB and
            // scales its alpha, so alpha 255 with 0.5 gives round(127.5) = 128.
            context.getTheme().resolveAttribute(16842803, value, true);
            float disabledAlpha = value.getFloat();
            colorFromAttr = getThemeColor(colorAttr, context);
            return ColorHelper.withAlpha(colorFromAttr, Math.round((float)Color.alpha(colorFromAttr) * disabledAlpha));
        }
    }

    /**
     * Returns 0 when the theme does not define the attribute.
     */
    public static int getThemeColor(int colorAttr, Context context) {
        tempStateArray[0] = colorAttr;
        TypedArray a = context.obtainStyledAttributes((AttributeSet)null, tempStateArray);

        int color;
        try {
            color = a.getColor(0, 0);
        } finally {
            a.recycle();
        }

        return color;
    }

    /**
     * Prefers a color list loaded by resource id through ContextHelper; otherwise it reads the
     * value directly, which is null when the attribute is absent.
     */
    public static ColorStateList getThemeColorStateList(int colorAttr, Context context) {
        tempStateArray[0] = colorAttr;
        TypedArray a = context.obtainStyledAttributes((AttributeSet)null, tempStateArray);

        ColorStateList stateList;
        try {
            if (a.hasValue(0)) {
                int resourceId = a.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList baseColor = ContextHelper.getColorStateList(context, resourceId);
                    if (baseColor != null) {
                        return baseColor;
                    }
                }
            }

            stateList = a.getColorStateList(0);
        } finally {
            a.recycle();
        }

        return stateList;
    }

}
