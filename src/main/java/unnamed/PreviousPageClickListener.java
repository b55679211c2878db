/*
 * Steps the pager back one page on click. The index is read from the clicked view, d is called on
 * the held pager only when C is true, and the click is always reported as handled.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PreviousPageClickListener implements ClickListener {
	public final PagerHolder pager;

	public PreviousPageClickListener(PagerHolder pager) {
		this.pager = pager;
	}

	@Override
	public final boolean onPreviousPageClick(View inst) {
		int previousIndex = ((ViewPager2) inst).getCurrentItem() - 1;
		ViewPager2 pager = (ViewPager2) this.pager.view;
		if (pager.C) {
			pager.d(previousIndex);
		}
		return true;
	}
}
