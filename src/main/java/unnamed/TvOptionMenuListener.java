package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;

/**
 * The TV option menu's recents entry: shows or hides the Recents tab (hiding also forgets the
 * recents); the TV screen is rebuilt with its new tabs.
 */
public final class TvOptionMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TvMainActivity activity;
    public final Context context;
    public final boolean hideRecents;

    public TvOptionMenuListener(TvMainActivity activity, Context context, boolean hideRecents) {
        this.activity = activity;
        this.context = context;
        this.hideRecents = hideRecents;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.tv_menu_recents) {
            return false;
        }
        PreferencesUtils.setBoolean(context, "HIDE_RECENTS", !hideRecents);
        if (!hideRecents) {
            FavoritesDao store = new FavoritesDao(context);
            store.deleteFavorites(store.getFavorites(LibraryTab.Recents));
        }
        activity.recreate();
        return true;
    }
}
