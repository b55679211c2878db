/*
 * One-shot pre-draw hook that restores a fragment's saved vertical scroll position once the scroll
 * view is laid out.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public final class ScrollRestorer implements ViewTreeObserver.OnPreDrawListener {
    public final ScrollView scrollView;
    public final View targetView;
    public final Response2 fragment;

    public ScrollRestorer(Response2 response2, ScrollView scrollView, View view) {
        this.scrollView = scrollView;
        this.targetView = view;
        this.fragment = response2;
    }

    @Override
    public final boolean onPreDraw() {
        ScrollView scrollView = this.scrollView;
        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        FragmentHolder progress = (FragmentHolder) this.fragment.holder;
        ScrollingFragment detailFragment = progress.fragment;
        if (!detailFragment.isDestroyed && detailFragment.getView() == this.targetView) {
            scrollView.scrollTo(0, (int) Math.max(0L, Math.min(2147483647L, progress.fragment.savedState.scrollY)));
            progress.fragment.scrollRestored = true;
        }
        return true;
    }
}
