/*
 * Small working replacement for leanback-tab's pager (that artifact is not served here): a
 * ViewPager, which it extends there too.
 */
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LeanbackViewPager extends ViewPager {
    public LeanbackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
