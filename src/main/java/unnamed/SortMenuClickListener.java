/*
 * Click handler that opens a sort popup menu for a TV activity. It first reloads the saved sort
 * type and order from preferences into the activity, then inflates the menu. When the current
 * fragment is a file list it marks the sort items and the folder-first option; otherwise it hides
 * them. Item clicks go to a SortMenuItemClickListener given that fragment and menu.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;

public final class SortMenuClickListener implements View.OnClickListener {
    public final TvMainActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = view.getContext();
        String typeName = PreferencesUtils.getString(context, "SORT_TYPE");
        TvMainActivity tvMainActivity = this.activity;
        // A missing or empty preference keeps the activity's current value. An unknown name makes
        // valueOf throw, which is only logged and also keeps the current value.
        if (StringUtils.isNotEmpty(typeName)) {
            try {
                tvMainActivity.sortType = SortType.valueOf(typeName);
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        String orderName = PreferencesUtils.getString(context, "SORT_ORDER");
        if (StringUtils.isNotEmpty(orderName)) {
            try {
                tvMainActivity.sortOrder = SortOrder.valueOf(orderName);
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        boolean folderFirst = PreferencesUtils.getBoolean(context, "SORT_FOLDER_FIRST");
        PopupMenu popupMenu = new PopupMenu(context, view);
        // Icons are forced visible only on API level 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            PopupMenuHelper.forceShowIcons(popupMenu);
        }
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.tv_sort_menu, menu);
        androidx.fragment.app.n current = tvMainActivity.getCurrentFragment();
        if (current instanceof FileListFragment) {
            // updateSortItem marks each sort item against its SortType, so the popup reflects the
            // values just loaded into the activity.
            tvMainActivity.updateSortItem(menu.findItem(R.id.folderlist_menu_sort_name), SortType.SortByName);
            tvMainActivity.updateSortItem(menu.findItem(R.id.folderlist_menu_sort_type), SortType.SortByType);
            tvMainActivity.updateSortItem(menu.findItem(R.id.folderlist_menu_sort_size), SortType.SortBySize);
            tvMainActivity.updateSortItem(menu.findItem(R.id.folderlist_menu_sort_date), SortType.SortByDate);
            MenuItem findItem = menu.findItem(R.id.folderlist_menu_folder_first);
            // The checkmark is set only when folder-first is on; otherwise the item keeps the icon
            // it was inflated with.
            if (folderFirst) {
                findItem.setIcon(R.drawable.ic_checkmark);
            }
        } else {
            // Outside a file list, the sort group and the folder-first item are hidden, but the
            // listener still gets the current fragment.
            menu.setGroupVisible(R.id.folderlist_sort_group, false);
            menu.findItem(R.id.folderlist_menu_folder_first).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(new SortMenuItemClickListener(current, menu));
        popupMenu.show();
    }

    public SortMenuClickListener(TvMainActivity tvMainActivity) {
        this.activity = tvMainActivity;
    }
}
