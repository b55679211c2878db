/*
 * One click listener shared by three screens: kind picks the branch and the type that target is
 * cast to. Kind 0 leaves selection mode in the favorites fragment. Kind 1 dismisses the dialog
 * (location picker or search). Any other kind opens the TV main option menu, anchored on the clicked view.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;

public final class ClickDispatcher
    implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FavoritesFragment fragment = (FavoritesFragment) target;
                fragment.selectionMode = false;
                fragment.updateToolbar();
                // The adapter's selection flag and its selected set are both reset before refresh,
                // so the list redraws with no items marked.
                BrowserState adapter = fragment.favoritesAdapter;
                adapter.selectionEnabled = false;
                adapter.selected.clear();
                fragment.favoritesAdapter.refresh();
                break;
            }
            case 1:
                ((DialogFragment) target).dismiss();
                break;
            default: {
                TvMainActivity activity = (TvMainActivity) target;
                int menuMode = TvMainActivity.menuMode;
                Context context = v.getContext();
                PopupMenu popup = new PopupMenu(context, v);
                // On API 29 and above the helper forces the menu icons to show.
                if (Build.VERSION.SDK_INT >= 29) {
                    popup.setForceShowIcon(true);
                }
                Menu menu = popup.getMenu();
                popup.getMenuInflater().inflate(R.menu.tv_main_option_menu, menu);
                MenuItem item = menu.findItem(R.id.tv_menu_recents);
                // The recents item's title is the opposite of the stored HIDE_RECENTS setting. The
                // same value is passed to the menu item listener.
                boolean hideRecents = PreferencesUtils.getBoolean(context, "HIDE_RECENTS");
                if (hideRecents) {
                    item.setTitle(R.string.show_recents);
                } else {
                    item.setTitle(R.string.hide_recents);
                }
                popup.setOnMenuItemClickListener(new TvOptionMenuListener(activity, context, hideRecents));
                popup.show();
                break;
            }
        }
    }
}
