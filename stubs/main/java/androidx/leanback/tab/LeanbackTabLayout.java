/*
 * Small working replacement for leanback-tab's tab row (that artifact is not served here): the
 * material TabLayout, which it extends there too.
 */
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class LeanbackTabLayout extends TabLayout {
    public LeanbackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
