/*
 * Shows saved favorite or recent file entries in a RecyclerView and lets the user switch tabs,
 * select and remove items, open an item's location, or copy items to a picked destination.
 * onViewCreated builds everything in a fixed order: the layout manager from the saved preference,
 * the items from FavoritesDao, the BrowserState adapter that holds its own copy of those items,
 * the drag helper, and then the toolbar unless running on TV. The items field and the adapter's
 * list are always refilled together, and showItemMenu indexes into items, so the two must stay in
 * step. On TV the toolbar is never set, and the focusable flag survives recreation so the list
 * stays out of focus while a child browser is shown.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import np.NPFog;

/**
 * Shows the favorites or the recents list.
 */
public class FavoritesFragment extends Fragment {

    /**
     * Bundle key for the focusable flag; onSaveInstanceState writes it only on TV.
     */
    private final static String SAVED_STATE_INSTANCE_FOCUSABLE = "SAVED_STATE_INSTANCE_FOCUSABLE";
    public RecyclerView recyclerView;
    public BrowserState favoritesAdapter;
    public Toolbar toolbar;
    /**
     * Which list is shown; stays Recents when the no-argument constructor is used, which is the
     * one the framework calls when it recreates the fragment.
     */
    public LibraryTab listSource = LibraryTab.Recents;
    /**
     * Raw list loaded from FavoritesDao; its elements are cast to FileEntry, and the position
     * passed to showItemMenu indexes into it.
     */
    public ArrayList<FileEntry> items;
    /**
     * Replaced in onViewCreated by the saved LAYOUT_TYPE preference when that names a valid value,
     * and always rewritten by applyLayoutManager with the type it actually applied.
     */
    public LayoutManagerType layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
    /**
     * Shared with the FavoritesDragHelper; its dragEnabled flag is true only while the Favorites
     * tab is loaded.
     */
    public ItemTouchMotionHelper selectionState;
    /**
     * When true, updateToolbar shows the close icon and the selection menu instead of the tab
     * switcher.
     */
    public boolean selectionMode;
    public int scrollPosition;
    /**
     * Set to false on TV once a child browser is opened in openLocation, so the list stops taking
     * focus; restored from saved state.
     */
    public boolean focusable = true;

    public FavoritesFragment () {
    }

    /**
     * The chosen list source is held only in this field and is not written to the saved state.
     */
    public FavoritesFragment (LibraryTab listSource) {
        this.listSource = listSource;
    }

    @Override
    public final void onSaveInstanceState (Bundle outState) {
        if (DeviceUtils.isTv(requireContext())) {
            outState.putBoolean(SAVED_STATE_INSTANCE_FOCUSABLE, focusable);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = requireContext();
        // Restores the flag written by onSaveInstanceState before it is applied to the list
        // further down.
        if (savedInstanceState != null) {
            focusable = savedInstanceState.getBoolean(SAVED_STATE_INSTANCE_FOCUSABLE);
        }

        // setup the recyclerview
        recyclerView = (RecyclerView) view.findViewById(NPFog.d(2099956380));
        // An unknown saved name makes valueOf throw; the error is only logged and the default grid
        // layout stays in use.
        String byPreference = PreferencesUtils.getString(context, "LAYOUT_TYPE");
        if (FileUtils.isNotEmpty(byPreference)) {
            try {
                layoutType = LayoutManagerType.valueOf(byPreference);
            }
            catch (Exception ex) {
                Log.e("[AppLog]", ex.getMessage(), ex);
            }
        }
        // applyLayoutManager writes the type it applied back into layoutType, which is then copied
        // into the adapter below.
        applyLayoutManager(layoutType);

        items = new FavoritesDao(context).getFavorites(listSource);

        favoritesAdapter = new BrowserState(context);
        favoritesAdapter.tab = listSource;
        favoritesAdapter.fragment = this;
        // Clearing before addAll makes the adapter's list an exact copy of the loaded items, with
        // no selection carried over.
        favoritesAdapter.selected.clear();
        favoritesAdapter.items.clear();
        favoritesAdapter.items.addAll(items);
        favoritesAdapter.layoutType = layoutType;

        // Inflated with the list as parent only for its layout parameters and not attached; the
        // adapter is given the view to place.
        View footer = getLayoutInflater().inflate(R.layout.favorites_footer, recyclerView, false);
        favoritesAdapter.footer = footer;

        selectionState = new ItemTouchMotionHelper(favoritesAdapter);
        // Reordering by drag is enabled only for the Favorites tab.
        selectionState.dragging = listSource.equals(LibraryTab.Favorites);

        ItemTouchHelper ith = new ItemTouchHelper(selectionState);
        ith.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(favoritesAdapter);
        // Applies the restored flag, so a recreated TV screen whose child browser is still open
        // keeps focus off the list.
        if (!focusable) {
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // the toolbar is not used on Android TV
        if (!DeviceUtils.isTv(context)) {
            // setup the toolbar
            toolbar = (Toolbar) view.findViewById(NPFog.d(2099956408));
            toolbar.inflateMenu(R.menu.favorites_option_menu);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
            toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 0));

            SegmentedGroup tabGroup = (SegmentedGroup) toolbar.findViewById(NPFog.d(2099957032));
            // The starting tab is checked before CheckedChangeListener is attached, so setting it
            // does not reach that listener.
            if (listSource.equals(LibraryTab.Favorites)) {
                tabGroup.check(R.id.favorites_radiobutton);
            }
            else {
                tabGroup.check(R.id.recents_radiobutton);
            }

            tabGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
            updateToolbar();

            // handle the back button
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressCallback(this));
        }
    }

    /**
     * Rebuilds the toolbar for the current mode and dereferences toolbar directly, so it may only
     * be called when the toolbar exists, which is never on TV.
     */
    public final void updateToolbar () {
        Menu menu = toolbar.getMenu();
        // Cleared first so no item from the previous mode remains.
        menu.clear();

        TextView tabTitle = (TextView) toolbar.findViewById(NPFog.d(2099956391));
        SegmentedGroup tabGroup = (SegmentedGroup) toolbar.findViewById(NPFog.d(2099957032));

        if (selectionMode) {
            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.inflateMenu(R.menu.favorites_option_select_menu);
            tabGroup.setVisibility(View.GONE);
            tabTitle.setVisibility(View.GONE);

            // Used without a null check, so the selection menu must contain this item; its icon
            // and label follow the loaded tab.
            MenuItem removeItemsMenuItem = menu.findItem(R.id.favorites_menu_remove_items);
            if (listSource.equals(LibraryTab.Recents)) {
                removeItemsMenuItem.setIcon(R.drawable.ic_recents_tab_skeleton);
                removeItemsMenuItem.setTitle(R.string.remove_from_recents);
            }
            else {
                removeItemsMenuItem.setIcon(R.drawable.ic_star_skeleton);
                removeItemsMenuItem.setTitle(R.string.remove_from_favorites);
            }
        }
        else {
            // remove the exit icon
            toolbar.setNavigationIcon(null);
            toolbar.inflateMenu(R.menu.favorites_option_menu);

            // When HIDE_RECENTS is true, the tab switcher is hidden and a plain title shows
            // instead.
            boolean hideRecents = PreferencesUtils.getBoolean(getContext(), "HIDE_RECENTS");
            if (hideRecents) {
                tabTitle.setVisibility(View.VISIBLE);
                tabGroup.setVisibility(View.GONE);
            }
            else {
                tabTitle.setVisibility(View.GONE);
                tabGroup.setVisibility(View.VISIBLE);
            }

            MenuItem hideRecentsMenuItem = menu.findItem(R.id.favorites_menu_recents);
            // This menu item may be absent, so its label is set only when it is found.
            if (hideRecentsMenuItem != null) {
                if (hideRecents) {
                    hideRecentsMenuItem.setTitle(R.string.show_recents);
                }
                else {
                    hideRecentsMenuItem.setTitle(R.string.hide_recents);
                }
            }
        }

        // The title is left empty here; updateTitle later shows the selection count.
        toolbar.setTitle("");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The grid span count depends on screen rotation, so the layout manager is rebuilt after
        // every configuration change.
        super.onConfigurationChanged(newConfig);

        int pos = 0;
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for both layout types;
        // a position is taken from the old manager before it is replaced.
        if (recyclerView.getLayoutManager() != null) {
            pos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        applyLayoutManager(layoutType);

        // Setting the adapter again makes the list rebind its item views under the new layout
        // manager.
        recyclerView.setAdapter(favoritesAdapter);

        // Position zero needs no scroll, so only a later position is restored.
        if (pos > 0) {
            recyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Context context = requireContext();
        // TV uses its own layout; that layout has no toolbar, which is why onViewCreated skips the
        // toolbar setup there.
        return inflater.inflate(DeviceUtils.isTv(context) ? R.layout.tv_favorites_fragment : NPFog.d(2100283624), parent, false);
    }

    /**
     * Makes one FileCopyTask per entry, each with a single-item metadata list and that entry's own
     * source server, so entries from different servers can go to the same target in one batch.
     */
    public final void queueTransfers (
        List entries,
        ServerInfo targetServerInfo,
        Metadata targetMetadata)
        {
        TaskManager mgr = TaskManager.getInstance();
        for (FileEntry fileEntry : (List<FileEntry>) entries) {
            Metadata entry = fileEntry.metadata;
            ArrayList<Metadata> metadataList = new ArrayList<>();
            metadataList.add(entry);

            FileCopyTask task = new FileCopyTask(
                getContext(),
                fileEntry.serverInfo,
                metadataList,
                targetServerInfo,
                targetMetadata);

            mgr.addTask(task);
        }

        // A new TransferDialog replaces the manager's current one and is shown even when the entry
        // list was empty.
        mgr.activeDialog = new TransferDialog(getActivity());
        mgr.activeDialog.showDialog();
    }

    /**
     * postion indexes into items, not into the adapter, and the entry it selects sets which menu
     * items show and how they are labelled.
     */
    public final void showItemMenu (View view, int postion) {
        Context context = view.getContext();
        FileEntry entry = (FileEntry)items.get(postion);
        ServerInfo serverInfo = entry.serverInfo;
        Metadata metadata = entry.metadata;

        // create pop menu
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        // shown icons
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true);
        }

        popupMenu.getMenuInflater().inflate(R.menu.favorite_item_context_menu, popupMenu.getMenu());

        // A null or empty description gives the "add description" label; any other value gives
        // "edit description".
        String description = (String)entry.properties.get("Description");
        popupMenu.getMenu().findItem(R.id.favorites_item_menu_description)
            .setTitle(TextUtils.isEmpty(description) ? R.string.favorites_add_description : R.string.favorites_edit_description);

        // Download is made visible only for servers that are not local, external storage or the
        // media store.
        if (!serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal) &&
            !serverInfo.protocolType.equals(ProtocolType.ProtocolTypeExternalStorage) &&
            !serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMediaStore)){
            MenuItem downloadMenu = popupMenu.getMenu().findItem(R.id.favorites_item_menu_download);
            if (downloadMenu != null) {
                downloadMenu.setVisible(true);
            }
        }

        // If we are running in TV mode, hide the Copy menu option.
        if (DeviceUtils.isTv(context)) {
            // Used without a null check, so the context menu must contain the copy item.
            MenuItem copy = popupMenu.getMenu().findItem(R.id.favorites_item_menu_copy);
            copy.setVisible(false);
        }

        MenuItem removeItem = popupMenu.getMenu().findItem(R.id.favorites_item_menu_remove_item);
        if (listSource.equals(LibraryTab.Recents)) {
            removeItem.setIcon(R.drawable.ic_recents_tab_skeleton);
            removeItem.setTitle(R.string.remove_from_recents);
        }
        else {
            removeItem.setIcon(R.drawable.ic_star_skeleton);
            removeItem.setTitle(R.string.remove_from_favorites);
        }

        // The listener gets the entry and its metadata and server, so it can act on the entry
        // without looking it up again.
        popupMenu.setOnMenuItemClickListener(
            new ItemMenuClickListener(this, metadata, serverInfo, entry));
        popupMenu.show();
    }

    /**
     * Pushes a FileListFragment for the given location into main_container, tagged by
     * AppUtils.getFragmentTag for that metadata.
     */
    public final void openLocation (Metadata metadata, ServerInfo serverInfo) {
        FileListFragment fragment = new FileListFragment();
        fragment.serverInfo = serverInfo;
        fragment.currentFolder = metadata;
        String tag = DeviceUtils.getFragmentTag(metadata);

        // on TV the fragment is shown inside this one
        FragmentManager fragmentManager;
        if (DeviceUtils.isTv(getContext())) {
            fragmentManager = getChildFragmentManager();
        }
        else {
            fragmentManager = getParentFragmentManager();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_container, fragment, tag);
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(tag);
        transaction.commit();

        // On TV the browser sits inside this fragment, so the list gives up focus; focusable is
        // cleared as well so the state survives recreation through onSaveInstanceState.
        if (DeviceUtils.isTv(getContext())) {
            focusable = false;
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public final void pickLocation(final ArrayList list) {
        Context context = requireContext();
        // An empty selection only shows a toast; no picker is opened.
        if (list.isEmpty()) {
            Toast toast = Toast.makeText(context, R.string.folderlist_please_select_items, Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            LocationPickerDialog dialog = new LocationPickerDialog();
            // The listener holds the selected list, so the copy happens once a target is picked.
            dialog.callback = new MetadataCallback3(this, list);
            // On phones the picker gets STYLE_NORMAL with the app dialog theme; tablets keep the
            // dialog's default style.
            if (!DeviceUtils.isTablet(context)) {
                int mode = 0;
                int theme = R.style.AppDialogFragmentTheme;
                dialog.setStyle(mode, theme);
            }

            FragmentManager mgr = getParentFragmentManager();
            dialog.show(mgr, "LocationPickerFragment");
        }
    }

    /**
     * Span counts: TV always 6; phone 3, or 4 when rotated 90 or 270 degrees; tablet 4, or 6 when
     * rotated. For example, a tablet at ROTATION_270 gets 6 columns. Any type other than grid
     * falls to the vertical list.
     */
    public final void applyLayoutManager (LayoutManagerType layoutType) {
        Context context = getContext();
        RecyclerView.LayoutManager mgr = null;

        // Display is only used for Grid View to determine
        // the Grid Span Count. List view does not
        // need it.
        Display display = null;

        if (layoutType.equals(LayoutManagerType.GRID_LAYOUT_MANAGER)) {
            WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();

            int gridSpanCount = 6;
            if (!DeviceUtils.isTv(context)) {
                gridSpanCount = 3;
                if (DeviceUtils.isTablet(context)) {
                    gridSpanCount = 4;
                    if (display.getRotation() == Surface.ROTATION_90 ||
                        display.getRotation() == Surface.ROTATION_270) {
                        gridSpanCount = 6;
                    }
                }
                else {
                    if (display.getRotation() == Surface.ROTATION_90 ||
                        display.getRotation() == Surface.ROTATION_270) {
                        gridSpanCount = 4;
                    }
                }
            }

            GridLayoutManager manager = new GridLayoutManager(getContext(), gridSpanCount);
            mgr = manager;
            // The field is set to the type actually applied, whatever the caller passed.
            this.layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        }
        else {
            // vertical orientation
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mgr = manager;
            this.layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }

        recyclerView.setLayoutManager(mgr);
    }

    /***
     * Reloads the Favorites items.
     *
     * @param tab The type of items to load.
     */
    public final void reloadItems (LibraryTab tab) {
        Context context = getContext();
        FavoritesDao store = new FavoritesDao(context);

        // dragEnabled follows listSource, not the tab argument, so a caller switching tabs must
        // update listSource before calling this.
        if (listSource.equals(LibraryTab.Favorites)) {
            selectionState.dragging = true;
        }
        else {
            selectionState.dragging = false;
        }

        // Loads whichever tab is passed in, which may differ from listSource.
        items = store.getFavorites(tab);

        favoritesAdapter.selected.clear();
        favoritesAdapter.items.clear();
        favoritesAdapter.items.addAll(items);
        favoritesAdapter.refresh();
    }

    /**
     * Deletes the entries from the store, then reloads the current tab; the reload clears the
     * selection, so updateTitle then empties the count.
     */
    public final void removeFavorites (List list) {
        FavoritesDao store = new FavoritesDao(getContext());
        store.deleteFavorites(list);

        reloadItems(listSource);
        updateTitle();
    }

    /**
     * The type is saved under its enum name, the form valueOf reads back in onViewCreated.
     */
    public final void setLayoutType (LayoutManagerType newLayoutType) {
        layoutType = newLayoutType;

        Context context = getContext();
        PreferencesUtils.putString(context, "LAYOUT_TYPE", layoutType.toString());

        applyLayoutManager(layoutType);
        favoritesAdapter.layoutType = layoutType;
        // Setting the adapter again makes the items rebind under the new layout manager and the
        // adapter's new layout type.
        recyclerView.setAdapter(favoritesAdapter);
    }

    public final void confirmDelete (final ArrayList list) {
        // A null or empty list does nothing at all, with no message.
        if (list != null && !list.isEmpty()) {
            // The message is two string resources joined by a space.
            String confirmDeleteMessage = getString(NPFog.d(2100676946)) + " " + getString(NPFog.d(2100676848));
            Context context = requireContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confirm);
            builder.setMessage(confirmDeleteMessage);
            // OK runs ConfirmDeleteListener with the list; Cancel only dismisses.
            builder
                .setPositiveButton(R.string.ok, new ConfirmDeleteListener(this, list))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener())
                .create()
                .show();
        }
    }

    /**
     * Returns early before onViewCreated and always on TV, where toolbar stays null.
     */
    public final void updateTitle () {
        if (favoritesAdapter == null || toolbar == null) {
            return;
        }

        int size = favoritesAdapter.selected.size();
        // Shows the selection count, so three selected items give the title "3"; no selection
        // gives an empty title.
        if (size == 0) {
            toolbar.setTitle("");
        }
        else {
            toolbar.setTitle(String.valueOf(size));
        }
    }
}
