/*
 * Item taps and menus for a search dialog's results. The handlers read and change the dialog's
 * adapter and selection state, then open folders or files or show a per-item menu. (The merged
 * build also kept a media library's segment index and a checked-position set under this name;
 * those library parts are not the app's and were left out.)
 */
package unnamed;

import android.os.Build;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

public final class SearchResultsAdapter implements FolderListListener {

    public final Object delegate;

    public SearchResultsAdapter(final SearchDialogFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(final int index) {
        final SearchDialogFragment fragment = (SearchDialogFragment) delegate;
        fragment.recyclerView.requestFocus();
        final FolderAdapter fileAdapter = fragment.fileAdapter;
        // Any tap stops the adapter's pending thumbnail loads before the item is handled.
        fileAdapter.cancelled = true;
        fileAdapter.thumbnailExecutor.cancelAll();
        final Metadata item = fragment.fileAdapter.getItem(index);
        // In selection mode a tap toggles the item in the selected list, redraws just that row,
        // and never opens the item.
        if (fragment.fileAdapter.selectionMode) {
            final ArrayList<Metadata> selectedItems = fragment.fileAdapter.selected;
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }

            fragment.fileAdapter.notifyItemChanged(index);
            return;
        }

        // Folders open inside the dialog; files go to FileOpener with a one-item list holding the
        // tapped item.
        if (item.isDirectory) {
            fragment.openFolder(item);
            return;
        }

        final ArrayList<Metadata> selectedItems = new ArrayList<>();
        selectedItems.add(item);

        new FileOpener(fragment.getActivity(),
                fragment,
                fragment.serverInfo,
                item.parent,
                selectedItems).openFile(item);
    }

    @Override
    public void onItemContextMenu(final View view, final int index) {
        final SearchDialogFragment fragment = (SearchDialogFragment) delegate;
        fragment.recyclerView.requestFocus();
        final Metadata item = fragment.fileAdapter.getItem(index);
        final PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);

        // Icons are forced on only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true);
        }

        final Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.search_context_menu, menu);

        menu.findItem(R.id.search_context_menu_open_enclosing_folder)
                .setOnMenuItemClickListener(new OpenEnclosingFolderClickListener(fragment, item));

        final MenuItem favorites = menu.findItem(R.id.search_context_menu_favorites);
        final FavoritesDao favoritesStore = new FavoritesDao(fragment.getContext());
        // The title and the listener both depend on whether the item is already a favorite, so the
        // same entry adds or removes it.
        final boolean favoriteExists = favoritesStore.isFavorite(item, fragment.serverInfo);
        if (favoriteExists) {
            favorites.setTitle(R.string.remove_from_favorites);
        } else {
            favorites.setTitle(R.string.add_to_favorites);
        }

        favorites.setOnMenuItemClickListener(new FavoritesClickListener(fragment, favoriteExists, favoritesStore, item));

        final MenuItem download = menu.findItem(R.id.search_context_menu_download);
        // Download is offered only for non-local servers; for the local protocol the entry is
        // hidden.
        if (!fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
            download.setOnMenuItemClickListener(new DownloadClickListener(fragment, item));
        } else {
            download.setVisible(false);
        }

        menu.findItem(R.id.search_context_menu_rename).setOnMenuItemClickListener(new RenameClickListener(fragment, item));

        menu.findItem(R.id.search_context_menu_copy_to).setOnMenuItemClickListener(new CopyToClickListener(fragment, item));

        final MenuItem openWith = menu.findItem(R.id.search_context_menu_open_with);
        // Open with is hidden for folders.
        if (!item.isDirectory) {
            openWith.setOnMenuItemClickListener(new OpenWithClickListener(fragment, item));
        } else {
            openWith.setVisible(false);
        }

        menu.findItem(R.id.search_context_menu_share).setOnMenuItemClickListener(new ShareClickListener(fragment, item));

        menu.findItem(R.id.search_context_menu_info).setOnMenuItemClickListener(new InfoClickListener(fragment, item));

        menu.findItem(R.id.search_context_menu_delete).setOnMenuItemClickListener(new DeleteClickListener(fragment, item));

        popupMenu.show();
    }

    @Override
    public void onItemLongClick(final View view, final int index) {
        // The view and index are ignored; the results switch to selection mode with an empty
        // selection and are redrawn.
        final SearchDialogFragment fragment = (SearchDialogFragment) delegate;
        fragment.showResultsView();
    }

    @Override
    public void onItemDrop(final int position, final DragEvent event, ServerInfo serverInfo, ArrayList items) {
    }

}
