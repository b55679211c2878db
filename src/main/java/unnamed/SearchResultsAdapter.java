/*
 * Serves as several callbacks at once, depending on which constructor filled delegate. It handles
 * item taps and menus for a search dialog, acts as a segment index that always describes a single
 * segment, and records checked positions. Each method casts delegate to the type it needs, so a
 * method used with the wrong delegate throws ClassCastException. The item handlers read and change
 * the dialog's adapter and selection state, then open folders or files or show a per-item menu.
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

public final class SearchResultsAdapter implements FolderListListener, ListCallback, SegmentIndex {

    public static final int[] TYPE_ORDER = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 31, 20,
            21, 22, 23, 24, 25, 33, 26, 34, 35, 27, 28, 29, 30, 32};

    public final Object delegate;

    public SearchResultsAdapter() {
        this.delegate = new CheckedPositions();
    }

    public SearchResultsAdapter(final Object delegate) {
        this.delegate = delegate;
    }

    public SearchResultsAdapter(final MediaRepresentation representation) {
        this.delegate = representation;
    }

    @Override
    public void onItemClick(final int index) {
        final SearchDialogFragment fragment = (SearchDialogFragment) delegate;
        fragment.resultsView.requestFocus();
        final ThumbnailLoader2 fileAdapter = fragment.adapter;
        // Any tap marks the adapter as interacted with and pauses its loader before the item is
        // handled.
        fileAdapter.interacted = true;
        fileAdapter.loader.pause();
        final Metadata item = fragment.adapter.getItem(index);
        // In selection mode a tap toggles the item in the selected list unless the selection is
        // locked, redraws just that row, and never opens the item.
        if (fragment.selectionMode) {
            if (!SelectionUtils.isLocked(fragment.adapter.lockState)) {
                final ArrayList<Metadata> selectedItems = fragment.adapter.selectedItems;
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else {
                    selectedItems.add(item);
                }

                fragment.adapter.refreshItem(index);
            }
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
                item.path,
                selectedItems).open(item);
    }

    @Override
    public long getTimeUs(final long segmentNum) {
        return 0;
    }

    @Override
    public void onItemMenuClick(final View view, final int index) {
        final SearchDialogFragment fragment = (SearchDialogFragment) delegate;
        fragment.resultsView.requestFocus();
        final Metadata item = fragment.adapter.getItem(index);
        final PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);

        // Icons are forced on only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            MenuIconHelper.forceShowIcons(popupMenu);
        }

        final Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.search_context_menu, menu);

        menu.findItem(R.id.search_context_menu_open_enclosing_folder)
                .setOnMenuItemClickListener(new OpenEnclosingFolderClickListener(fragment, item));

        final MenuItem favorites = menu.findItem(R.id.search_context_menu_favorites);
        final FavoritesDao favoritesStore = new FavoritesDao(fragment.getContext());
        // The title and the listener both depend on whether the item is already a favorite, so the
        // same entry adds or removes it.
        final boolean favoriteExists = favoritesStore.contains(item, fragment.serverInfo);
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

    /**
     * Returns l2 unchanged and ignores l1.
     */
    @Override
    public long getDurationUs(final long l1, final long l2) {
        return l2;
    }

    @Override
    public void onItemActionClick(final View view, final int index) {
        // The view and index are ignored; the whole selection is reset and the results are
        // reloaded.
        final SearchDialogFragment fragment = (SearchDialogFragment) delegate;
        fragment.resetSelection();
        fragment.refreshResults();
    }

    @Override
    public void onItemDrag(final int position, final DragEvent event, ServerInfo serverInfo, ArrayList items) {
    }

    @Override
    public long getSegmentNum(final long l1, final long l2) {
        return 0;
    }

    @Override
    public long getNextSegmentAvailableTimeUs(final long l1, final long l2) {
        // Always returns the fixed value Long.MIN_VALUE + 1, whatever the arguments.
        return -9223372036854775807L;
    }

    @Override
    public SegmentUri getSegmentUrl(final long l2) {
        // The argument is ignored and delegate itself is returned, so delegate must be a
        // SegmentUri here.
        return (SegmentUri) delegate;
    }

    @Override
    public long getFirstAvailableSegmentNum(final long l1, final long l2) {
        return 0;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0;
    }

    /**
     * Counts are fixed at one and segment numbers start at 0, whatever the arguments.
     */
    @Override
    public long getSegmentCount(final long l1) {
        return 1;
    }

    @Override
    public long getAvailableSegmentCount(final long l1, final long l2) {
        return 1;
    }

    /**
     * Only adds positions; a false checked value leaves the set unchanged.
     */
    public void setChecked(final int position, final boolean checked) {
        final CheckedPositions positions = (CheckedPositions) delegate;
        if (checked) {
            positions.add(position);
        }
    }
}
