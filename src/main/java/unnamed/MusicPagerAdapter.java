/*
 * Creates the two player pages on demand and keeps the latest instance of each in a field, so the
 * activity can push cover and lyrics updates to them directly. Each field stays null until the
 * pager first builds that page.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/** The music player's two pages: the cover (0) and the lyrics (1), kept for updates. */
public final class MusicPagerAdapter extends FragmentStateAdapter {
    public final MusicPlayerActivity activity;
    public CoverPageFragment coverPage;
    public LyricsPage lyricsPage;

    public MusicPagerAdapter(MusicPlayerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 yields the lyrics page; this holds only because the count is
        // fixed at 2.
        if (position == 0) {
            coverPage = new CoverPageFragment();
            return coverPage;
        }
        lyricsPage = new LyricsPage();
        return lyricsPage;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
