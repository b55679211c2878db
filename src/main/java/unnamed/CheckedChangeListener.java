/*
 * The Favorites / Recents switch of the favorites screen: loads the picked list.
 */
package unnamed;

import android.widget.RadioGroup;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * Registered on the favorites screen's radio group, so each change of the checked button reloads
 * that screen's list.
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final FavoritesFragment fragment;

    public CheckedChangeListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id but the favorites button counts as Recents, and the choice is stored on the
        // fragment before the reload.
        fragment.listSource = checkedId == R.id.favorites_radiobutton ? LibraryTab.Favorites : LibraryTab.Recents;
        fragment.reloadItems(fragment.listSource);
    }
}
