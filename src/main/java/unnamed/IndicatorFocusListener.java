package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/** On a TV, the focused page dots switch the music player between its cover and lyrics pages. */
public final class IndicatorFocusListener implements View.OnFocusChangeListener {
    public final MusicPlayerActivity activity;
    public final WormDotsIndicator indicator;

    public IndicatorFocusListener(MusicPlayerActivity activity, WormDotsIndicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ViewPager2 pager = activity.findViewById(np.NPFog.d(2099956874));
            pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        }
    }
}
