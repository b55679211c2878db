/*
 * Shows one folder of one server (local storage, the media store, or a remote protocol) as a grid
 * or list, and handles opening, selecting, sorting, sharing, copying, moving and other file
 * actions on its entries. onCreate restores the saved sort and layout choices and registers a
 * permission listener with Shizuku. onViewCreated builds the RecyclerView, toolbar and adapter, then
 * either re-shows saved contents or calls loadFolder after the needed storage permission checks.
 * onLoadStatus receives a load outcome: a list goes to showFiles, which filters, sorts and hands
 * it to the adapter, while a failure picks a login, certificate, storage-access or error dialog.
 * The fields contents, adapter, selectionMode and the sort state are shared by the menu handlers,
 * so most methods expect onViewCreated to have run first.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.music.MusicService;
import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

import java.io.File;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import rikka.shizuku.Shizuku;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import np.NPFog;

/**
 * Receives click, long-click, context-menu and drop callbacks from its own adapter, because
 * onViewCreated sets adapter.listener to this instance. serverInfo and currentFolder must both be
 * set before the view is created, as openFolder does, or onViewCreated builds nothing and later
 * calls that touch adapter or recyclerView will fail.
 */
@SuppressWarnings("deprecation")
public class FileListFragment extends Fragment implements FolderListListener {
    /**
     * Read once in onResume: when true, refreshContent runs and the flag is cleared, so one
     * request causes one refresh.
     */
    public boolean needsRefresh;
    /**
     * Server whose folder is shown; restored from the saved bundle, and swapped for a
     * storage-access server in onLoadStatus when code 12001 finds a usable one.
     */
    public ServerInfo serverInfo;
    /**
     * Folder being listed; its path also decides trash mode and the file-sync view, so changing it
     * changes which menus appear.
     */
    public Metadata currentFolder;
    public RecyclerView recyclerView;
    /**
     * Created in onViewCreated and holding the displayed items, the selection set and the
     * selection flag; most methods use it without a null check.
     */
    public FolderAdapter adapter;
    /**
     * Set by onDestroy so that a load outcome arriving later is ignored by onLoadStatus instead of
     * touching a dead view.
     */
    public boolean destroyed;
    public Toolbar toolbar;
    /**
     * True only for a local server whose folder path starts with the trash prefix; it selects the
     * trash toolbar menu and the trash context menu.
     */
    public boolean trashMode;
    /**
     * The three sort settings start from these defaults, are replaced from preferences in
     * onCreate, and are written back by changeSort and toggleFolderFirst.
     */
    public SortType sortType = SortType.SortByName;
    public SortOrder sortOrder = SortOrder.SortOrderAscending;
    public boolean folderFirst = false;
    public boolean selectionMode = false;
    /**
     * Current layout kind; setLayoutManager keeps it in step with the manager it installs and
     * changeLayout persists it.
     */
    public LayoutManagerType layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
    /**
     * The last list passed through showFiles, after filtering and sorting; the sort toggles
     * re-sort it in place, getUniqueName checks names against it and onSaveInstanceState may store
     * it.
     */
    public ArrayList contents = new ArrayList<>();
    /**
     * Provider used by the most recent resolveDownloadFile call; onDestroy marks it cancelled so a
     * running download can stop.
     */
    public RemoteFileProvider fileProvider = null;
    /**
     * Reset to false each time showLoading runs; resolveDownloadFile returns null when it is true
     * after its download.
     */
    public boolean loadingCancelled = false;
    /**
     * Position of the last item opened in normal mode, -1 until then; restoreFocus falls back to
     * position 0 when it is out of range.
     */
    public int lastClickedPosition = -1;
    /**
     * Whether the list may take focus on TV; disableFocus clears it and restoreFocus sets it
     * again, and it is saved only on TV.
     */
    public boolean focusable = true;
    /**
     * Registered with Shizuku for permission results in onCreate and removed in onDestroy.
     */
    public final FragmentCallback bridgeListener = new FragmentCallback(this);
    /**
     * Registered in a field initializer so the registration happens while the fragment is
     * constructed, which the AndroidX result API requires; it is launched in onViewCreated when
     * the write-storage permission is missing.
     */
    public final ActivityResultLauncher storagePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this));
    public final ActivityResultLauncher documentTreeLauncher;
    /**
     * Path awaiting a storage-access grant; onActivityResult releases it through
     * NativeBridgeHelper when request 10101 does not return RESULT_OK, then clears it.
     */
    public String pendingAccessPath;
    /** Uri of the photo the camera was last asked to take into this folder. */
    public android.net.Uri photoUri;
    /** Set while the list shows search results rather than the folder. */
    public boolean searching;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher resultLauncher;

    /**
     * All remaining result launchers are registered here, during construction, for the same reason
     * as the field initializer above; the document-tree callback gets its fragment reference
     * before registration.
     */
    public FileListFragment() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        DocumentTreeCallback callback = new DocumentTreeCallback();
        callback.fragment = this;
        documentTreeLauncher = registerForActivityResult(contract, callback);
        pendingAccessPath = null;
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new PermissionRequestCallback(this));
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));
    }

    /**
     * For each item, deletes its thumbnail file and a sibling screen file named after the cache
     * path. Example: cache path /c/a.jpg with name a.jpg gives /c/a.jpg_screen.jpg. The try wraps
     * the whole loop, so the first exception ends the pass and later items keep their cached
     * files; the error is only logged.
     */
    public static void removeCachedFiles(FileListFragment fileListFragment, List list) {
        try {
            for (Metadata metadata : (List<Metadata>) list) {
                Metadata thumbnail = CacheMetaFactory.getThumbnailMetadata(fileListFragment.requireContext(), metadata,
                        fileListFragment.serverInfo);
                FileUtils2.deleteFile(new File(thumbnail.getPath()));
                Metadata cache = CacheMetaFactory.getCacheMetadata(fileListFragment.requireContext(), metadata,
                        fileListFragment.serverInfo, true);
                String extension = PathUtils.getExtension(cache.getName());
                String screenPath = cache.getPath() + "_screen." + extension;
                FileUtils2.deleteFile(new File(screenPath));
            }
            return;
        } catch (Exception e) {
            Log.e("[FileApp]", e.getMessage(), e);
            return;
        }
    }

    /**
     * Replaces the fragment's fileProvider with a fresh one, so onDestroy can cancel it, and
     * downloads into the cache only when RemoteFileProvider.isDownloadNeeded says the cached copy is
     * not usable. The download result's success flag is read directly, and the cache metadata is
     * returned only if that succeeded and the user has not cancelled; otherwise null.
     */
    public static Metadata resolveDownloadFile(FileListFragment fileListFragment, Metadata metadata) {
        fileListFragment.fileProvider = CacheMetaFactory.getFileProvider(fileListFragment.getActivity(),
                fileListFragment.serverInfo, null);
        Metadata cache = CacheMetaFactory.getCacheMetadata(fileListFragment.getContext(), metadata,
                fileListFragment.serverInfo, false);
        boolean ready = RemoteFileProvider.isDownloadNeeded(metadata, cache)
                ? fileListFragment.fileProvider.copyFile2(metadata, cache, null).success : true;
        if (ready && !fileListFragment.loadingCancelled) {
            return cache;
        }
        return null;
    }

    /**
     * Decides whether Edit with is offered: folders never qualify, while office, iWork, PDF,
     * image, text and HTML extensions do; compound extensions such as pages.zip are listed
     * explicitly.
     */
    public static boolean isDocument(Metadata metadata) {
        String extension = metadata.getExtension();
        return !metadata.isDirectory && (FileUtils.hasExtensionIn(extension, new String[]{"doc", "docx"})
                || FileUtils.hasExtensionIn(extension, new String[]{"xls", "xlsx", "csv"})
                || FileUtils.hasExtensionIn(extension, new String[]{"ppt", "pptx", "pps", "ppsx"})
                || FileUtils.hasExtensionIn(extension, new String[]{"rtf"})
                || FileUtils.hasExtensionIn(extension, new String[]{"pages", "pages.zip"})
                || FileUtils.hasExtensionIn(extension, new String[]{"key", "keynote", "key.zip", "keynote.zip"})
                || FileUtils.hasExtensionIn(extension, new String[]{"numbers", "numbers.zip"})
                || FileUtils.hasExtensionIn(extension, new String[]{"pdf"}) || FileUtils.isImage(extension)
                || FileUtils.isTextFile(extension) || FileUtils.hasExtensionIn(extension, new String[]{"html", "htm"}));
    }

    /**
     * True only for local servers whose folder path contains the file-sync marker; requires
     * serverInfo and currentFolder to be non-null.
     */
    public final boolean isFileSyncView() {
        return serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)
                && currentFolder.getPath().contains("FILE_SYNC_VIRTUAL_PATH");
    }

    /**
     * Entry point for fetching a folder: a null folder is ignored and the file-sync view is built
     * locally instead. Otherwise it fills in the server id and protocol missing from the metadata,
     * checks SFTP key logons, shows a non-cancelable spinner and starts FileLoadTask on the shared
     * executor. Any exception while starting is only logged, so the spinner may stay visible.
     */
    public final void loadFolder(Metadata metadata) {
        if (metadata == null) {
            return;
        }
        if (isFileSyncView()) {
            loadSyncFolders();
            return;
        }
        try {
            // Metadata built without server details inherits them from this fragment's server, so
            // later steps see a complete item.
            if (metadata.serverId == null) {
                metadata.serverId = this.serverInfo.id;
            }
            if (metadata.protocolType == null) {
                metadata.protocolType = this.serverInfo.protocolType;
            }
            ServerInfo serverInfo = this.serverInfo;
            // An SFTP server set to key logon needs its key file on disk; a missing or empty path,
            // or a file that does not exist, posts an error message and reports Failed with a null
            // result, which onLoadStatus turns into the generic failed-contents snackbar.
            if (serverInfo.protocolType == ProtocolType.ProtocolTypeSFTP) {
                String logonType = (String) serverInfo.getProperties().get("SFTP_LOGON_TYPE");
                if (logonType != null && logonType.equals("SFTP_LOGON_TYPE_KEY")) {
                    String keyPath = (String) this.serverInfo.getProperties().get("SFTP_KEY_PATH");
                    if (FileUtils.isNullOrEmpty(keyPath) || !new File(keyPath).exists()) {
                        FileUtils.postToMainWithInts(requireContext(), R.string.error,
                                R.string.serverfolder_fail_open_private_key);
                        onLoadStatus(LoadStatus.Failed, null);
                        return;
                    }
                }
            }
            showLoading(false);
            RemoteFileProvider provider = CacheMetaFactory.getFileProvider(getActivity(), this.serverInfo,
                    new FolderLoadCallback(this, metadata));
            // The same provider object is passed as both constructor arguments of FileLoadTask,
            // and the folder is its single parameter.
            new FileLoadTask(provider, provider).executeOnExecutor(TaskDispatcher.executor, new Metadata[]{metadata});
            return;
        } catch (Exception e) {
            Log.e("[FileApp]", e.getMessage(), e);
            return;
        }
    }

    /**
     * Builds the file-sync view from StatusNotifier's sync items: each PreviewInfo's metadata gets
     * the PreviewInfo attached as syncInfo and its title as display name. The sync context menu
     * depends on syncInfo being set here, and the metadata objects are modified in place.
     */
    public final void loadSyncFolders() {
        Context context = requireContext();
        ArrayList syncItems = new StatusNotifier(context).getSyncItems();
        ArrayList list = new ArrayList<>();
        for (PreviewInfo previewInfo : (ArrayList<PreviewInfo>) syncItems) {
            Metadata metadata = previewInfo.metadata;
            metadata.syncInfo = previewInfo;
            metadata.setName(previewInfo.getTitle());
            list.add(metadata);
        }
        showFiles(list);
    }

    /**
     * Rebuilds the toolbar menu from scratch each time, so it must be called again after any
     * change to selectionMode, trashMode, sort state or folder. It does nothing until both toolbar
     * and serverInfo exist.
     */
    public final void updateToolbarMenu() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null && serverInfo != null) {
            Menu menu = toolbar.getMenu();
            menu.clear();
            // Group dividers exist only from API 28 on.
            if (Build.VERSION.SDK_INT >= 28) {
                menu.setGroupDividerEnabled(true);
            }
            // Selection mode: close icon and an empty title, which updateSelectionTitle later
            // fills with the count, then items are pruned per protocol. The early returns are fine
            // because nothing follows this branch.
            if (this.selectionMode) {
                this.toolbar.setNavigationIcon(R.drawable.ic_close);
                this.toolbar.setTitle("");
                this.toolbar.inflateMenu(R.menu.folderlist_option_select_menu);
                // MediaStore items cannot be moved or archived, so those actions are removed.
                if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMediaStore)) {
                    menu.removeItem(R.id.folderlist_menu_move_to);
                    MenuItem moreItem = menu.findItem(R.id.folderlist_menu_more);
                    if (moreItem != null) {
                        moreItem.getSubMenu().removeItem(R.id.folderlist_archive_menu);
                        return;
                    }
                } else if (serverInfo.protocolType != ProtocolType.ProtocolTypeLocal) {
                    MenuItem moreItem = menu.findItem(R.id.folderlist_menu_more);
                    if (moreItem != null) {
                        Menu subMenu = moreItem.getSubMenu();
                        subMenu.removeItem(R.id.folderlist_archive_menu);
                        subMenu.removeItem(R.id.folderlist_nearby_send_menu);
                        return;
                    }
                } else if (trashMode) {
                    MenuItem putBackItem = menu.findItem(R.id.folderlist_menu_put_back);
                    if (putBackItem != null) {
                        putBackItem.setVisible(true);
                    }
                    MenuItem moveToItem = menu.findItem(R.id.folderlist_menu_move_to);
                    if (moveToItem != null) {
                        moveToItem.setVisible(false);
                    }
                    MenuItem moreItem = menu.findItem(R.id.folderlist_menu_more);
                    if (moreItem != null) {
                        moreItem.setVisible(false);
                        return;
                    }
                }
            } else {
                this.toolbar.setNavigationIcon(R.drawable.ic_back);
                // Trash mode uses its own title and menu instead of the folder name and regular
                // menu.
                if (trashMode) {
                    this.toolbar.setTitle(R.string.trash);
                    this.toolbar.inflateMenu(R.menu.trash_option_menu);
                } else {
                    // On tablets, the root folder of a remote server shows a sidebar icon in place
                    // of back; a folder with a null parent counts as the root.
                    if (DeviceUtils.isTablet(requireContext())) {
                        ProtocolType protocolType = serverInfo.protocolType;
                        if (protocolType != ProtocolType.ProtocolTypeLocal
                                && protocolType != ProtocolType.ProtocolTypeMediaStore
                                && protocolType != ProtocolType.ProtocolTypeExternalStorage) {
                            Metadata folder = this.currentFolder;
                            if (folder != null && folder.parent == null) {
                                this.toolbar.setNavigationIcon(R.drawable.ic_sidebar);
                            }
                        }
                    }
                    this.toolbar.setTitle(this.currentFolder.getName());
                    this.toolbar.inflateMenu(R.menu.folderlist_option_menu);
                }
                // The four sort items and the folder-first check mark reflect the current sort
                // state each time the menu is built.
                updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_name), SortType.SortByName);
                updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_type), SortType.SortByType);
                updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_size), SortType.SortBySize);
                updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_date), SortType.SortByDate);
                MenuItem folderFirstItem = menu.findItem(R.id.folderlist_menu_folder_first);
                if (folderFirstItem != null) {
                    if (folderFirst) {
                        folderFirstItem.setIcon(R.drawable.ic_checkmark);
                    } else {
                        folderFirstItem.setIcon(R.drawable.ic_blank);
                    }
                }
                // The file-sync view swaps the regular overflow group for the sync group and drops
                // the select action.
                if (isFileSyncView()) {
                    MenuItem moreItem = menu.findItem(R.id.folderlist_menu_more);
                    if (moreItem != null) {
                        Menu subMenu = moreItem.getSubMenu();
                        if (subMenu != null) {
                            subMenu.removeItem(R.id.folderlist_menu_select);
                            subMenu.setGroupVisible(R.id.folderlist_menu_regular_group, false);
                            subMenu.setGroupVisible(R.id.folderlist_menu_sync_group, true);
                        }
                    }
                } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMediaStore)) {
                    MenuItem moreItem = menu.findItem(R.id.folderlist_menu_more);
                    if (moreItem != null) {
                        Menu subMenu = moreItem.getSubMenu();
                        if (subMenu != null) {
                            subMenu.setGroupVisible(R.id.folderlist_menu_regular_group, false);
                        }
                    }
                }
                // Take photo stays only for local servers.
                if (!serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
                    MenuItem moreItem = menu.findItem(R.id.folderlist_menu_more);
                    if (moreItem != null) {
                        Menu subMenu = moreItem.getSubMenu();
                        if (subMenu != null) {
                            subMenu.removeItem(R.id.folderlist_menu_take_photo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues a move of list from sourceServer into targetFolder on targetServer. The dialog is
     * assigned to the TaskManager singleton before the task is added, and each call replaces the
     * dialog there; TransferStatusCallback reports the end of the move.
     */
    public final void moveItems(ServerInfo sourceServer, List list, ServerInfo targetServer, Metadata targetFolder) {
        TransferDialog transferDialog = new TransferDialog(getActivity());
        TransferStatusCallback serverSessionCallback = new TransferStatusCallback(this, getContext());
        ObservableModel observableModel = new ObservableModel(getContext(), sourceServer, list, targetServer,
                targetFolder);
        observableModel.setCallback(serverSessionCallback);
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.activeDialog = transferDialog;
        taskManager.addTask(observableModel);
        transferDialog.showDialog();
    }

    /**
     * Opens the nearby-send sheet for the given items; a null or empty list shows a "Please select
     * items" snackbar instead.
     */
    public final void showNearbySend(ArrayList items) {
        if (items != null && items.size() > 0) {
            NearbySendFragment nearbySendFragment = new NearbySendFragment();
            nearbySendFragment.items = items;
            nearbySendFragment.setStyle(0, R.style.AppDialogFragmentTheme);
            nearbySendFragment.show(getParentFragmentManager(), "NearbySendFragment");
            return;
        }
        Snackbar.make(requireView(), "Please select items", -1).show();
    }

    /**
     * For remote servers the file must be fetched first, so a cancelable spinner is shown and
     * DownloadTask runs in the background; local and MediaStore files are passed straight to
     * FileOpener.openWithChooser.
     */
    public final void openWith(Metadata metadata) {
        ArrayList list = new ArrayList<>();
        list.add(metadata);
        ProtocolType protocolType = serverInfo.protocolType;
        if (protocolType != ProtocolType.ProtocolTypeLocal && protocolType != ProtocolType.ProtocolTypeMediaStore) {
            showLoading(true);
            TaskDispatcher.execute(new DownloadTask(this, metadata, list));
            return;
        }
        new FileOpener(getActivity(), this, serverInfo, this.currentFolder, list).openWithChooser(metadata);
    }

    /**
     * Opens a folder by creating a new instance of this fragment with server and folder set before
     * it is attached, since its onViewCreated needs both. The tag from DeviceUtils.getFragmentTag
     * is used in the transaction for the fragment and again in a later call on it.
     */
    public final void openFolder(Metadata folder, ServerInfo server) {
        FileListFragment fileListFragment = new FileListFragment();
        fileListFragment.serverInfo = server;
        fileListFragment.currentFolder = folder;
        String tag = DeviceUtils.getFragmentTag(folder);
        FragmentManager parentFragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        transaction.add(R.id.main_container, fileListFragment, tag);
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(tag);
        transaction.commit();
        // On TV this fragment stops taking focus so the newly shown folder receives it;
        // restoreFocus turns it back on later.
        if (DeviceUtils.isTv(getContext())) {
            disableFocus();
        }
    }

    /**
     * Refreshes on the UI thread through RefreshRunnable; with no activity, as after detaching, it
     * only logs a message.
     */
    public final void refreshContent() {
        if (getActivity() == null) {
            FileUtils.logMessage("Get Activity is null");
            return;
        }
        getActivity().runOnUiThread(new RefreshRunnable(this, 1));
    }

    /**
     * Gives focus back to the list on TV. The last clicked position is used only when it lies
     * between 1 and size-1; otherwise position 0 is used. Example: 10 items and last position 12
     * give 0, last position 4 gives 4. If no holder exists for that position or it refuses focus,
     * the RecyclerView itself is focused.
     */
    public final void restoreFocus() {
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        // This descendant-focusability value differs from the one disableFocus sets, so the two
        // methods undo each other.
        recyclerView.setDescendantFocusability(262144);
        int size = adapter.items.size();
        int position = lastClickedPosition;
        int focusPosition = position <= 0 || position >= size ? 0 : position;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(focusPosition);
        if (holder != null ? !holder.itemView.requestFocus() : true) {
            recyclerView.requestFocus();
        }
        focusable = true;
    }

    /**
     * Installs a grid or linear layout manager and records the chosen type. Grid span count: large
     * screens and TV use 6; tablets use 4, or 5 at rotation 1 or 3; phones use 3 at rotation 0 or
     * 2 and 4 at rotation 1 or 3. Example: a phone at rotation 1 gets 4 columns.
     */
    public final void setLayoutManager(LayoutManagerType type) {
        Context context = getContext();
        LayoutManagerType gridType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        LinearLayoutManager manager;
        if (type == gridType) {
            // Requires a live activity, since the display comes from its window service.
            Display defaultDisplay = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay();
            int spanCount;
            if (!DeviceUtils.isLargeScreen(context) && !DeviceUtils.isTv(context)) {
                boolean tablet = DeviceUtils.isTablet(context);
                spanCount = 4;
                if (tablet) {
                    if (defaultDisplay.getRotation() == 1 || defaultDisplay.getRotation() == 3) {
                        spanCount = 5;
                    }
                } else if (defaultDisplay.getRotation() != 1 && defaultDisplay.getRotation() != 3) {
                    spanCount = 3;
                }
            } else {
                spanCount = 6;
            }
            manager = new GridLayoutManager(getContext(), spanCount);
            layoutType = gridType;
        } else {
            manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Shares files: one folder anywhere in the list cancels the whole share with a snackbar.
     * Remote files are fetched first by ShareTask behind a cancelable spinner; local or MediaStore
     * lists go to shareSingle for one item or shareMultiple for more, and an empty list does
     * nothing.
     */
    public final void shareItems(ArrayList list) {
        for (Metadata metadata : (ArrayList<Metadata>) list) {
            if (metadata.isDirectory) {
                Snackbar.make(requireView(), R.string.folderlist_cannot_share_folder, -1).show();
                return;
            }
        }
        ProtocolType protocolType = serverInfo.protocolType;
        if (protocolType != ProtocolType.ProtocolTypeLocal && protocolType != ProtocolType.ProtocolTypeMediaStore) {
            showLoading(true);
            TaskDispatcher.execute(new ShareTask(this, list));
            return;
        }
        if (list.size() == 1) {
            shareSingle((Metadata) list.get(0));
            return;
        }
        if (list.size() > 1) {
            shareMultiple(list);
        }
    }

    /**
     * Builds one SEND_MULTIPLE chooser with a content URI per item, each using the authority
     * "<package name>.provider" and the item's path as the URI path. A URI that fails to build is
     * logged and left out; a chooser that cannot start shows a snackbar.
     */
    public final void shareMultiple(List list) {
        Context context = requireContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("*/*");
        intent.addFlags(1);
        ArrayList uris = new ArrayList<>();
        String packageName = context.getPackageName();
        for (Metadata metadata : (List<Metadata>) list) {
            try {
                String authority = packageName + ".provider";
                uris.add(new Uri.Builder().scheme("content").authority(authority).path(metadata.getPath()).build());
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        int titleRes = NPFog.d(2100677265);
        try {
            startActivity(Intent.createChooser(intent, getString(titleRes)));
        } catch (Exception e) {
            Snackbar.make(requireView(), getString(NPFog.d(2100677179)), -1).show();
        }
    }

    /**
     * Shares one local file through a content URI on the "<package name>.provider" authority,
     * typed by the MIME type of its path; the plain file URI is added as an extra too. A missing
     * file shows err_no_file, and any exception, including no app to handle it, shows the
     * no-open-in message.
     */
    public final void shareSingle(Metadata metadata) {
        Context context = requireContext();
        try {
            String path = metadata.getPath();
            File file = new File(path);
            if (file.exists()) {
                String mimeType = FileUtils.getMimeType(path);
                String authority = context.getPackageName() + ".provider";
                Uri uri = new Uri.Builder().scheme("content").authority(authority).path(path).build();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(1);
                intent.putExtra("EXTRA_PATH", Uri.fromFile(file).toString());
                intent.setType(mimeType);
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.menu_share)));
                return;
            }
            Snackbar.make(requireView(), R.string.err_no_file, 0).show();
            return;
        } catch (Exception e) {
            Snackbar.make(requireView(), R.string.localfolder_no_openin_support, 0).show();
            return;
        }
    }

    /**
     * Asks the user to grant all-files access; onViewCreated calls it on API 30 and above when
     * that access is missing. Grant is handled by AllFilesAccessListener.
     */
    public final void requestAllFileAccess() {
        Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.permission_all_file_access);
        builder.setPositiveButton(R.string.permission_grant, new AllFilesAccessListener(this, context))
                .setNegativeButton(R.string.cancel, new NoOpOnClickListener2(0)).create().show();
    }

    /**
     * Opens backup settings for a camera-roll folder with any existing BackupInfo, which may be
     * null; phones get the full dialog theme, tablets the default style.
     */
    public final void showBackupSettings(Metadata metadata) {
        showBackupSettings(this, metadata);
    }

    /** The same from any fragment (the More tab's photo backup menu). */
    public static void showBackupSettings(androidx.fragment.app.Fragment host, Metadata metadata) {
        Context context = host.requireContext();
        BackupInfo backupInfo = new TaskHelper(context, 1).findBackup(metadata);
        BackupSettingsFragment settingsFragment = new BackupSettingsFragment(metadata);
        settingsFragment.backupInfo = backupInfo;
        if (!DeviceUtils.isTablet(context)) {
            settingsFragment.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        settingsFragment.show(host.getParentFragmentManager(), "BackupSettingsFragment");
    }

    /**
     * Opens the location picker for a copy; an empty list shows a please-select snackbar instead
     * of the picker.
     */
    public final void showCopyPicker(ArrayList list) {
        Context context = requireContext();
        if (list.size() > 0) {
            LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
            locationPickerDialog.callback = new CopyPickerCallback(this, list);
            if (!DeviceUtils.isTablet(context)) {
                locationPickerDialog.setStyle(0, R.style.AppDialogFragmentTheme);
            }
            locationPickerDialog.show(getParentFragmentManager(), "LocationPickerFragment");
            return;
        }
        Snackbar.make(requireView(), R.string.folderlist_please_select_items, -1).show();
    }

    /**
     * Shows the loading overlay and clears loadingCancelled, so an earlier cancel does not affect
     * the new operation. The cancel button is shown and wired only when cancelable, otherwise
     * hidden with its listener removed; the overlay is made visible on the UI thread only when it
     * is not already visible.
     */
    public final void showLoading(boolean cancelable) {
        if (getView() != null) {
            this.loadingCancelled = false;
            View loadingView = getView().findViewById(NPFog.d(2099956269));
            View cancelButton = (ImageButton) getView().findViewById(NPFog.d(2099956101));
            if (cancelable) {
                cancelButton.setVisibility(0);
                cancelButton.setOnClickListener(new LoadingCancelListener(this, 0));
            } else {
                cancelButton.setVisibility(8);
                cancelButton.setOnClickListener(null);
            }
            if (loadingView != null && loadingView.getVisibility() != 0) {
                getActivity().runOnUiThread(new ShowViewRunnable(loadingView, 0));
            }
        }
    }

    /**
     * Same flow as showCopyPicker but for a move, with its own title and allowSameLocation false
     * so the current folder cannot be picked.
     */
    public final void showMovePicker(ArrayList list) {
        Context context = requireContext();
        if (list.size() > 0) {
            LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
            locationPickerDialog.title = getString(NPFog.d(2100677176));
            locationPickerDialog.allowSameLocation = false;
            locationPickerDialog.callback = new MovePickerCallback(this, list);
            if (!DeviceUtils.isTablet(context)) {
                locationPickerDialog.setStyle(0, R.style.AppDialogFragmentTheme);
            }
            locationPickerDialog.show(getParentFragmentManager(), "LocationPickerFragment");
            return;
        }
        Snackbar.make(requireView(), R.string.folderlist_please_select_items, -1).show();
    }

    /**
     * Rename dialog: a folder edits its whole name with the extension field hidden, while a file
     * edits base name and extension separately. Example: "report.pdf" fills "report" and "pdf".
     * The whole name is preselected so typing replaces it; RenameConfirmListener receives both
     * fields.
     */
    public final void showRenameDialog(Metadata metadata) {
        View view = LayoutInflater.from(getActivity()).inflate(NPFog.d(2100283609), null);
        EditText nameText = (EditText) view.findViewById(NPFog.d(2099956012));
        EditText extensionText = (EditText) view.findViewById(NPFog.d(2099956013));
        if (metadata.isDirectory) {
            nameText.setText(metadata.getName());
            nameText.setHint(R.string.serverfolder_folder_name);
            extensionText.setVisibility(8);
        } else {
            nameText.setText(PathUtils.getBaseName(metadata.getName()));
            nameText.setHint(R.string.localfolder_file_name);
            extensionText.setText(PathUtils.getExtension(metadata.getName()));
            extensionText.setHint(R.string.folderlist_input_extension_name);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.localfolder_rename);
        AlertDialog dialog = builder.setView(view)
                .setPositiveButton(R.string.ok, new RenameConfirmListener(this, metadata, nameText, extensionText))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener()).create();
        Selection.setSelection(nameText.getText(), 0, nameText.getText().length());
        nameText.setOnFocusChangeListener(new DialogFocusListener(dialog));
        dialog.show();
    }

    /**
     * Explains and offers the storage-access grant; OpenDocumentTreeListener handles the grant and
     * "no" just closes the dialog.
     */
    public final void requestSafPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.permission_access);
        builder.setMessage(R.string.permission_saf_message);
        builder.setPositiveButton(R.string.permission_grant, new OpenDocumentTreeListener(this))
                .setNegativeButton(R.string.no, null).create().show();
    }

    /**
     * Like requestSafPermission but for SD card access, with an extra neutral "need help" button.
     */
    public final void requestSdcardPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.permission_access);
        builder.setMessage(R.string.permission_sdcard_message);
        AlertDialog.Builder buttons = builder.setPositiveButton(R.string.permission_grant, new OpenFolderClickListener(this))
                .setNegativeButton(R.string.no, null);
        SdcardHelpListener helpListener = new SdcardHelpListener(this);
        buttons.setNeutralButton(R.string.need_help, helpListener);
        buttons.create().show();
    }

    /**
     * Stops any running MusicService before playing, so only one playback runs. Local files open
     * directly, Pan115 servers resolve in a background task, and other remote servers go through
     * FileOpener.playVideoUrl.
     */
    public final void playMusic(Metadata metadata) {
        Intent intent = new Intent(getActivity(), MusicService.class);
        requireContext().stopService(intent);
        FileOpener fileOpener = new FileOpener(getActivity(), this, serverInfo, currentFolder, null);
        if (serverInfo.protocolType == ProtocolType.ProtocolTypeLocal) {
            fileOpener.openFile(metadata);
            return;
        }
        Context context = getContext();
        if (fileOpener.serverInfo.protocolType == ProtocolType.ProtocolTypePan115) {
            TaskDispatcher.execute(new Pan115OpenTask(fileOpener, metadata, context));
            return;
        }
        fileOpener.playVideoUrl(context, metadata, null);
    }

    /**
     * The flag must be set before updateToolbarMenu, which reads it to pick the selection menu;
     * pull-to-refresh is disabled while selecting and the selection starts empty.
     */
    public final void enterSelectionMode() {
        selectionMode = true;
        updateToolbarMenu();
        if (getView() != null) {
            ((SwipeRefreshLayout) getView().findViewById(NPFog.d(2099956294))).setEnabled(false);
        }
        FolderAdapter adapter = this.adapter;
        adapter.selected.clear();
        adapter.selectionMode = true;
        this.adapter.selected.clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of enterSelectionMode: restores the normal menu, re-enables pull-to-refresh and drops
     * the selection.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        updateToolbarMenu();
        if (getView() != null) {
            ((SwipeRefreshLayout) getView().findViewById(NPFog.d(2099956294))).setEnabled(true);
        }
        FolderAdapter adapter = this.adapter;
        adapter.selected.clear();
        adapter.selectionMode = false;
        this.adapter.selected.clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Persists the layout choice, installs the matching manager, and sets the adapter again so
     * existing item views are rebuilt for the new layoutType.
     */
    public final void changeLayout(LayoutManagerType type) {
        layoutType = type;
        PreferencesUtils.putString(getContext(), "LAYOUT_TYPE", layoutType.toString());
        setLayoutManager(layoutType);
        FolderAdapter adapter = this.adapter;
        adapter.layoutType = layoutType;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Thumbnail loading is stopped for every click. In normal mode a link on FTP is first resolved
     * through the provider, then folders open in a new fragment and files open with the full
     * contents list; the position is remembered for TV focus. In selection mode, outside TV, the
     * item is toggled in the selection and the title count updated.
     */
    @Override
    public final void onItemClick(int position) {
        Metadata metadata = this.adapter.getItem(position);
        if (metadata != null) {
            FolderAdapter adapter = this.adapter;
            adapter.cancelled = true;
            adapter.thumbnailExecutor.cancelAll();
            if (!selectionMode) {
                ProtocolType protocolType = serverInfo.protocolType;
                // A failed link lookup breaks out of this block, so the original link metadata is
                // opened unchanged; a null result is also ignored.
                resolveLink: {
                    if (metadata.linkTarget != null) {
                        ProtocolType ftp = ProtocolType.ProtocolTypeFTP;
                        if (protocolType == ftp || protocolType == ProtocolType.ProtocolTypeSFTP) {
                            Metadata resolved = null;
                            if (protocolType == ftp) {
                                try {
                                    resolved = ((RemoteFileSource) CacheMetaFactory.getFileProvider(getContext(),
                                            serverInfo, null)).resolveSymlink(metadata);
                                } catch (Exception e) {
                                    break resolveLink;
                                }
                            }
                            if (resolved != null) {
                                metadata = resolved;
                            }
                        }
                    }
                }
                if (metadata.isDirectory) {
                    openFolder(metadata, serverInfo);
                } else {
                    new FileOpener(getActivity(), this, serverInfo, this.currentFolder, contents).openFile(metadata);
                }
                lastClickedPosition = position;
                return;
            }
            if (!DeviceUtils.isTv(this.adapter.activity)) {
                ArrayList selectedItems = this.adapter.selected;
                if (selectedItems.contains(metadata)) {
                    selectedItems.remove(metadata);
                } else {
                    selectedItems.add(metadata);
                }
                this.adapter.notifyItemChanged(position);
                updateSelectionTitle();
            }
        }
    }

    /**
     * Shows the number of selected items, or an empty title when none are selected.
     */
    public final void updateSelectionTitle() {
        int size = adapter.selected.size();
        Toolbar toolbar = this.toolbar;
        if (size == 0) {
            toolbar.setTitle("");
            return;
        }
        toolbar.setTitle(String.valueOf(size));
    }

    /**
     * Picks one of five popup menus in fixed order: MediaStore server, file-sync view, a folder
     * directly inside the public DCIM directory, trash mode, then the general folder-list menu.
     * Each branch wires listeners with the clicked item and shows its menu, so only the first
     * matching branch runs. On TV most actions are hidden.
     */
    @Override
    public final void onItemContextMenu(View view, int position) {
        Metadata metadata = adapter.getItem(position);
        if (this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMediaStore)) {
            Context context = requireContext();
            PopupMenu popupMenu = new PopupMenu(context, view);
            // Popup menu icons are enabled only from API 29 on.
            if (Build.VERSION.SDK_INT >= 29) {
                popupMenu.setForceShowIcon(true);
            }
            Menu menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.media_store_context_menu, menu);
            menu.findItem(R.id.media_store_context_menu_copy_to)
                    .setOnMenuItemClickListener(new CopyToListener(this, metadata));
            MenuItem openWithItem = menu.findItem(R.id.media_store_context_menu_open_with);
            // Open with is offered only for files and never on TV.
            if (DeviceUtils.isTv(context)) {
                openWithItem.setVisible(false);
            } else if (!metadata.isDirectory) {
                openWithItem.setOnMenuItemClickListener(new OpenWithListener(this, metadata));
            } else {
                openWithItem.setVisible(false);
            }
            MenuItem editWithItem = menu.findItem(R.id.media_store_context_menu_edit_with);
            if (DeviceUtils.isTv(context)) {
                editWithItem.setVisible(false);
            } else if (isDocument(metadata)) {
                editWithItem.setOnMenuItemClickListener(new EditWithListener(this, context, metadata));
            } else {
                editWithItem.setVisible(false);
            }
            MenuItem shareItem = menu.findItem(R.id.media_store_context_menu_share);
            if (DeviceUtils.isTv(context)) {
                shareItem.setVisible(false);
            }
            shareItem.setOnMenuItemClickListener(new ShareListener(this, metadata));
            MenuItem nearbyItem = menu.findItem(R.id.media_store_context_menu_nearby_send);
            if (DeviceUtils.isTv(context)) {
                nearbyItem.setVisible(false);
            }
            nearbyItem.setOnMenuItemClickListener(new NearbyListener(this, metadata));
            MenuItem streamItem = menu.findItem(R.id.media_store_context_menu_stream_to);
            // Stream to is shown only for video or audio extensions.
            if (!FileUtils.isVideo(metadata.getExtension()) && !FileUtils.isAudio(metadata.getExtension())) {
                streamItem.setVisible(false);
            } else {
                streamItem.setOnMenuItemClickListener(new StreamListener(this, metadata));
            }
            MenuItem infoItem = menu.findItem(R.id.media_store_context_menu_info);
            if (DeviceUtils.isTv(context)) {
                infoItem.setVisible(false);
            }
            infoItem.setOnMenuItemClickListener(new FileInfoMenuClickListener(this, metadata));
            menu.findItem(R.id.media_store_context_menu_delete)
                    .setOnMenuItemClickListener(new RemoteDeleteListener(this, metadata));
            popupMenu.show();
            return;
        }
        if (isFileSyncView()) {
            Context context = requireContext();
            PopupMenu popupMenu = new PopupMenu(context, view);
            if (Build.VERSION.SDK_INT >= 29) {
                popupMenu.setForceShowIcon(true);
            }
            Menu menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.filesync_context_menu, menu);
            MenuItem syncItem = menu.findItem(R.id.filesync_context_menu_sync);
            // Without attached sync info the menu is never shown, so the long press does nothing.
            PreviewInfo previewInfo = metadata.syncInfo;
            if (previewInfo == null) {
                return;
            }
            String syncId = previewInfo.syncId;
            SyncStatus syncStatus = SyncStatus.Waiting;
            // Reads the stored sync_status for this sync id; with no row, or on any exception, the
            // status stays Waiting. The database is closed in finally on every path.
            SQLiteDatabase writableDatabase = new SqliteHelper(context).getWritableDatabase();
            try {
                Cursor cursor = writableDatabase.query("file_sync_info", new String[]{"sync_status"}, "sync_id=?",
                        new String[]{syncId}, null, null, null);
                if (cursor.moveToNext()) {
                    syncStatus = SyncStatus.valueOf(cursor.getString(0));
                }
                cursor.close();
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            } finally {
                writableDatabase.close();
            }
            // The current status is stored on the PreviewInfo so SyncToggleListener sees it;
            // Waiting or Running offer "stop sync", every other status offers "start sync".
            previewInfo.status = syncStatus;
            if (syncStatus != SyncStatus.Waiting && syncStatus != SyncStatus.Running) {
                syncItem.setTitle(R.string.sync_start_sync);
            } else {
                syncItem.setTitle(R.string.sync_stop_sync);
            }
            syncItem.setOnMenuItemClickListener(new SyncToggleListener(this, previewInfo, context));
            menu.findItem(R.id.filesync_context_menu_sync_settings)
                    .setOnMenuItemClickListener(new SyncSettingsListener(this, previewInfo));
            FavoritesDao favoritesStore = new FavoritesDao(context);
            // The favorite state read now is handed to the listener, which uses it to decide
            // between adding and removing.
            boolean favorite = favoritesStore.isFavorite(metadata, this.serverInfo);
            MenuItem favoriteItem = menu.findItem(R.id.filesync_context_menu_favorite);
            if (favorite) {
                favoriteItem.setTitle(R.string.remove_from_favorites);
            } else {
                favoriteItem.setTitle(R.string.add_to_favorites);
            }
            favoriteItem.setOnMenuItemClickListener(new FolderFavoriteListener(this, favorite, favoritesStore, metadata));
            menu.findItem(R.id.filesync_context_menu_delete)
                    .setOnMenuItemClickListener(new SyncDeleteListener(this, previewInfo));
            popupMenu.show();
            return;
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Matches only folders whose parent is the public DCIM directory, such as a camera folder
        // inside it; those get the backup menu.
        if (dcim != null && dcim.equals(new File(metadata.getPath()).getParentFile()) && metadata.isDirectory) {
            PopupMenu popupMenu = new PopupMenu(getActivity(), view);
            if (Build.VERSION.SDK_INT >= 29) {
                popupMenu.setForceShowIcon(true);
            }
            Menu menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.camera_roll_context_menu, menu);
            MenuItem backupItem = menu.findItem(R.id.camera_roll_context_menu_backup);
            BackupInfo backupInfo = new TaskHelper(getContext(), 1).findBackup(metadata);
            // The backup item offers "stop" only when a backup record exists and its state is
            // Running; a missing record offers "start".
            if (backupInfo != null && BackupStatus.Running.equals(backupInfo.status)) {
                backupItem.setTitle(R.string.photo_library_stop_backup);
            } else {
                backupItem.setTitle(R.string.menu_start_backup);
            }
            backupItem.setOnMenuItemClickListener(new CameraRollBackupListener(this, backupInfo, metadata));
            menu.findItem(R.id.camera_roll_context_menu_backup_settings)
                    .setOnMenuItemClickListener(new CameraRollSettingsListener(this, metadata));
            menu.findItem(R.id.camera_roll_context_menu_rename)
                    .setOnMenuItemClickListener(new RenameMenuListener(this, metadata));
            menu.findItem(R.id.camera_roll_context_menu_copy_to)
                    .setOnMenuItemClickListener(new CopyToListener(this, metadata));
            FavoritesDao favoritesStore = new FavoritesDao(getContext());
            boolean favorite = favoritesStore.isFavorite(metadata, this.serverInfo);
            MenuItem favoriteItem = menu.findItem(R.id.camera_roll_context_menu_favorite);
            if (favorite) {
                favoriteItem.setTitle(R.string.remove_from_favorites);
            } else {
                favoriteItem.setTitle(R.string.add_to_favorites);
            }
            favoriteItem.setOnMenuItemClickListener(
                    new FolderFavoriteListener(this, favorite, favoritesStore, metadata));
            popupMenu.show();
            return;
        }
        // Trash items offer only copy, put back and delete.
        if (trashMode) {
            PopupMenu popupMenu = new PopupMenu(getActivity(), view);
            if (Build.VERSION.SDK_INT >= 29) {
                popupMenu.setForceShowIcon(true);
            }
            Menu menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.trash_context_menu, menu);
            menu.findItem(R.id.trash_context_menu_copy_to)
                    .setOnMenuItemClickListener(new CopyToListener(this, metadata));
            menu.findItem(R.id.trash_context_menu_put_back)
                    .setOnMenuItemClickListener(new TrashPutBackListener(this, metadata));
            menu.findItem(R.id.trash_context_menu_delete)
                    .setOnMenuItemClickListener(new TrashDeleteListener(this, metadata));
            popupMenu.show();
            return;
        }
        Context context = getContext();
        PopupMenu popupMenu = new PopupMenu(context, view);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            popupMenu.setForceShowIcon(true);
        }
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.folderlist_context_menu, menu);
        menu.findItem(R.id.folderlist_context_menu_rename)
                .setOnMenuItemClickListener(new RenameMenuListener(this, metadata));
        FavoritesDao favoritesStore = new FavoritesDao(context);
        boolean favorite = favoritesStore.isFavorite(metadata, this.serverInfo);
        MenuItem favoritesItem = menu.findItem(R.id.folderlist_context_menu_favorites);
        if (favorite) {
            favoritesItem.setTitle(R.string.remove_from_favorites);
        } else {
            favoritesItem.setTitle(R.string.add_to_favorites);
        }
        favoritesItem.setOnMenuItemClickListener(new FolderFavoriteListener(this, favorite, favoritesStore, metadata));
        MenuItem duplicateItem = menu.findItem(R.id.folderlist_context_menu_duplicate);
        if (DeviceUtils.isTv(context)) {
            duplicateItem.setVisible(false);
        } else if (metadata.isDirectory || metadata.size > 20971520L) {
            duplicateItem.setVisible(false);
        } else {
            ProtocolType duplicateProtocol = this.serverInfo.protocolType;
            duplicateItem.setOnMenuItemClickListener(new DuplicateListener(this, metadata));
        }
        MenuItem archiveItem = menu.findItem(R.id.folderlist_context_menu_archive);
        if (DeviceUtils.isTv(context)) {
            archiveItem.setVisible(false);
        } else {
            // Archive files are offered "unarchive" and others "archive", but the action is wired
            // only on local servers and hidden elsewhere.
            if (FileUtils.isArchive(metadata.getExtension())) {
                archiveItem.setTitle(R.string.localfolder_unarchive);
            } else {
                archiveItem.setTitle(R.string.localfolder_archive);
            }
            if (this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
                archiveItem.setOnMenuItemClickListener(new ArchiveListener(this, metadata));
            } else {
                archiveItem.setVisible(false);
            }
        }
        MenuItem nearbyItem = menu.findItem(R.id.folderlist_context_menu_nearby_send);
        if (DeviceUtils.isTv(context)) {
            nearbyItem.setVisible(false);
        } else if (this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
            nearbyItem.setOnMenuItemClickListener(new NearbyListener(this, metadata));
        } else {
            nearbyItem.setVisible(false);
        }
        // Download is offered only for non-local servers.
        MenuItem downloadItem = menu.findItem(R.id.folderlist_context_menu_download);
        ProtocolType protocolType = this.serverInfo.protocolType;
        ProtocolType local = ProtocolType.ProtocolTypeLocal;
        if (!protocolType.equals(local)) {
            downloadItem.setOnMenuItemClickListener(new DownloadListener(this, metadata));
        } else {
            downloadItem.setVisible(false);
        }
        MenuItem copyToItem = menu.findItem(R.id.folderlist_context_menu_copy_to);
        if (DeviceUtils.isTv(context)) {
            copyToItem.setVisible(false);
        }
        copyToItem.setOnMenuItemClickListener(new CopyToListener(this, metadata));
        MenuItem moveToItem = menu.findItem(R.id.folderlist_context_menu_move_to);
        if (DeviceUtils.isTv(context)) {
            moveToItem.setVisible(false);
        }
        moveToItem.setOnMenuItemClickListener(new MoveToListener(this, metadata));
        MenuItem openWithItem = menu.findItem(R.id.folderlist_context_menu_open_with);
        if (DeviceUtils.isTv(context)) {
            openWithItem.setVisible(false);
        } else if (!metadata.isDirectory) {
            openWithItem.setOnMenuItemClickListener(new OpenWithListener(this, metadata));
        } else {
            openWithItem.setVisible(false);
        }
        MenuItem editWithItem = menu.findItem(R.id.folderlist_context_menu_edit_with);
        if (DeviceUtils.isTv(context)) {
            editWithItem.setVisible(false);
        } else if (isDocument(metadata)) {
            editWithItem.setOnMenuItemClickListener(new EditWithListener(this, context, metadata));
        } else {
            editWithItem.setVisible(false);
        }
        MenuItem copyPathItem = menu.findItem(R.id.folderlist_context_menu_copy_path);
        // Copy path is shown only for the listed protocols, local and the network protocols; all
        // others hide it.
        if (!this.serverInfo.protocolType.equals(local)
                && !this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSamba)
                && !this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeFTP)
                && !this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSFTP)
                && !this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav)
                && !this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeNfs)
                && !this.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeS3)) {
            copyPathItem.setVisible(false);
        } else {
            copyPathItem.setVisible(true);
            copyPathItem.setOnMenuItemClickListener(new PathCopyClickListener(this, metadata));
        }
        MenuItem shareItem = menu.findItem(R.id.folderlist_context_menu_share);
        // Share is offered only for files and not on TV.
        if (!metadata.isDirectory && !DeviceUtils.isTv(context)) {
            shareItem.setVisible(true);
            shareItem.setOnMenuItemClickListener(new ShareListener(this, metadata));
        } else {
            shareItem.setVisible(false);
        }
        MenuItem streamItem = menu.findItem(R.id.folderlist_context_menu_stream_to);
        if (!FileUtils.isVideo(metadata.getExtension()) && !FileUtils.isAudio(metadata.getExtension())) {
            streamItem.setVisible(false);
        } else {
            streamItem.setOnMenuItemClickListener(new StreamListener(this, metadata));
        }
        // Add to home is considered only for folders on API 27 and above; on TV it is hidden but
        // still given a listener.
        if (metadata.isDirectory && sdkInt > 26) {
            MenuItem addToHomeItem = menu.findItem(R.id.folderlist_context_menu_add_to_home);
            if (addToHomeItem != null) {
                if (DeviceUtils.isTv(context)) {
                    addToHomeItem.setVisible(false);
                } else {
                    addToHomeItem.setVisible(true);
                }
                addToHomeItem.setOnMenuItemClickListener(new AddToHomeListener(this, metadata));
            }
        }
        // Add to playlist appears only for audio files outside TV.
        if (FileUtils.isAudio(metadata.getExtension()) && !DeviceUtils.isTv(context)) {
            MenuItem playlistItem = menu.findItem(R.id.folderlist_context_menu_add_to_playlist);
            if (playlistItem != null) {
                playlistItem.setVisible(true);
                playlistItem.setOnMenuItemClickListener(new AddToPlaylistListener(this, metadata));
            }
        }
        MenuItem infoItem = menu.findItem(R.id.folderlist_context_menu_info);
        if (DeviceUtils.isTv(context)) {
            infoItem.setVisible(false);
        }
        infoItem.setOnMenuItemClickListener(new FileInfoMenuClickListener(this, metadata));
        MenuItem deleteItem = menu.findItem(R.id.folderlist_context_menu_delete);
        // Local deletes say "move to trash" unless the path is restricted, and DeleteListener gets
        // that flag; remote deletes use RemoteDeleteListener.
        if (local.equals(this.serverInfo.protocolType)) {
            boolean isRestrictedPath = RemoteStorageProvider.isRestrictedPath(metadata.getPath());
            if (!isRestrictedPath) {
                deleteItem.setTitle(R.string.menu_move_to_trash);
            }
            deleteItem.setOnMenuItemClickListener(new DeleteListener(this, metadata, isRestrictedPath));
        } else {
            deleteItem.setOnMenuItemClickListener(new RemoteDeleteListener(this, metadata));
        }
        popupMenu.show();
    }

    /**
     * Long press is ignored in the file-sync view and opens the context menu on TV. Otherwise it
     * enters selection mode if needed and adds the item; unlike a click in selection mode it never
     * removes an item already selected.
     */
    @Override
    public final void onItemLongClick(View view, int position) {
        if (!isFileSyncView()) {
            if (DeviceUtils.isTv(getContext())) {
                onItemContextMenu(view, position);
                return;
            }
            if (!selectionMode) {
                enterSelectionMode();
            }
            Metadata metadata = adapter.getItem(position);
            if (!DeviceUtils.isTv(adapter.activity)) {
                ArrayList selectedItems = adapter.selected;
                if (!selectedItems.contains(metadata)) {
                    selectedItems.add(metadata);
                }
                adapter.notifyItemChanged(position);
                updateSelectionTitle();
            }
        }
    }

    /**
     * Drops onto a file are ignored. A drag with no local state is treated as coming from
     * elsewhere and copied; otherwise items from a server with the same id are moved, and those
     * from another server are copied. Example: dragging within one SMB server moves the items into
     * the folder.
     */
    @Override
    public final void onItemDrop(int position, DragEvent event, ServerInfo sourceServer, ArrayList list) {
        Metadata metadata = adapter.getItem(position);
        if (!metadata.isDirectory) {
            return;
        }
        Object localState = event.getLocalState();
        ServerInfo targetServer = this.serverInfo;
        if (localState == null) {
            copyItems(sourceServer, list, targetServer, metadata);
            return;
        }
        boolean sameServer = targetServer.id.equals(sourceServer.id);
        if (sameServer) {
            moveItems(sourceServer, list, this.serverInfo, metadata);
            return;
        }
        copyItems(sourceServer, list, this.serverInfo, metadata);
    }

    /**
     * Requires the unlocked feature, else shows the unlock dialog. Only audio files are wrapped
     * with this fragment's server into ServerSession entries; if none qualify no picker opens.
     */
    public final void addToPlaylist(ArrayList list) {
        Context context = requireContext();
        if (!NativeBridgeHelper.isFeatureUnlocked(context)) {
            NativeBridgeHelper.showUnlockDialog(context, getParentFragmentManager(), null);
            return;
        }
        ArrayList entries = new ArrayList<>();
        for (Metadata metadata : (ArrayList<Metadata>) list) {
            if (FileUtils.isAudio(metadata.getExtension())) {
                ServerSession serverSession = new ServerSession();
                serverSession.metadata = metadata;
                serverSession.serverInfo = serverInfo;
                entries.add(serverSession);
            }
        }
        if (!entries.isEmpty()) {
            new OptionsBottomSheetFragment(entries).show(getParentFragmentManager(), "PlaylistPickerFragment");
        }
    }

    /**
     * Flips folder-first, persists it, updates its check icon, then re-sorts contents in place and
     * hands the list to the adapter again.
     */
    public final void toggleFolderFirst(Menu menu) {
        folderFirst ^= true;
        PreferencesUtils.setBoolean(requireContext(), "SORT_FOLDER_FIRST", folderFirst);
        MenuItem item = menu.findItem(R.id.folderlist_menu_folder_first);
        if (folderFirst) {
            item.setIcon(R.drawable.ic_checkmark);
        } else {
            item.setIcon(R.drawable.ic_blank);
        }
        DeviceUtils.sortItems(contents, sortType, sortOrder, folderFirst);
        adapter.setItems(contents);
        adapter.notifyDataSetChanged();
    }

    /**
     * The active sort type shows an up arrow for ascending and down for descending; all other
     * types show a blank icon. A null item, as when the menu lacks it, is skipped.
     */
    public final void updateSortIcon(MenuItem item, SortType type) {
        if (item == null) {
            return;
        }
        if (type.equals(sortType)) {
            if (sortOrder.equals(SortOrder.SortOrderAscending)) {
                item.setIcon(R.drawable.ic_context_up);
                return;
            }
            item.setIcon(R.drawable.ic_context_down);
            return;
        }
        item.setIcon(R.drawable.ic_blank);
    }

    /**
     * Choosing the active sort type flips the order; choosing another type keeps the current
     * order. Example: Name ascending, tap Name gives Name descending, then tap Size gives Size
     * descending. Both values are persisted and contents is re-sorted in place.
     */
    public final void changeSort(SortType type, Menu menu) {
        if (type.equals(this.sortType)) {
            SortOrder order = this.sortOrder;
            SortOrder ascending = SortOrder.SortOrderAscending;
            if (order.equals(ascending)) {
                this.sortOrder = SortOrder.SortOrderDescending;
            } else {
                this.sortOrder = ascending;
            }
        }
        this.sortType = type;
        PreferencesUtils.putString(getContext(), "SORT_TYPE", this.sortType.toString());
        PreferencesUtils.putString(getContext(), "SORT_ORDER", this.sortOrder.toString());
        updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_name), SortType.SortByName);
        updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_type), SortType.SortByType);
        updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_size), SortType.SortBySize);
        updateSortIcon(menu.findItem(R.id.folderlist_menu_sort_date), SortType.SortByDate);
        DeviceUtils.sortItems(contents, this.sortType, this.sortOrder, folderFirst);
        adapter.setItems(contents);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles only request 10101. RESULT_OK (-1) saves storage access for the current folder's
     * path and refreshes; any other result releases the pending path. The pending path is cleared
     * in both cases.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Context context = requireContext();
        if (requestCode == 10101) {
            if (resultCode == -1) {
                DeviceUtils.saveStorageAccess(context, currentFolder.getPath());
                refreshContent();
            } else if (pendingAccessPath != null) {
                NativeBridgeHelper.releaseAccess(new File(pendingAccessPath));
            }
            pendingAccessPath = null;
        }
    }

    /**
     * The span count depends on rotation, so a new layout manager is built on every configuration
     * change and the adapter set again. A position is read from the old manager first, which the
     * cast allows because GridLayoutManager extends LinearLayoutManager, and passed to the
     * RecyclerView afterwards only when above 0.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int position;
        if (recyclerView.getLayoutManager() != null) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            position = 0;
        }
        setLayoutManager(layoutType);
        recyclerView.setAdapter(adapter);
        if (position > 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Restores sort type, sort order and layout from preferences; an empty value keeps the
     * default, and a name that no longer matches an enum constant makes valueOf throw, which is
     * logged and the default kept. The bridge listener is then registered with Shizuku for
     * permission results.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = requireContext();
        String savedSortType = PreferencesUtils.getString(context, "SORT_TYPE");
        if (savedSortType != null && !savedSortType.equals("")) {
            try {
                this.sortType = SortType.valueOf(savedSortType);
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        String savedSortOrder = PreferencesUtils.getString(context, "SORT_ORDER");
        if (savedSortOrder != null && !savedSortOrder.equals("")) {
            try {
                sortOrder = SortOrder.valueOf(savedSortOrder);
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        folderFirst = PreferencesUtils.getBoolean(context, "SORT_FOLDER_FIRST");
        String savedLayoutType = PreferencesUtils.getString(context, "LAYOUT_TYPE");
        if (savedLayoutType != null && !savedLayoutType.equals("")) {
            try {
                layoutType = LayoutManagerType.valueOf(savedLayoutType);
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        Shizuku.addRequestPermissionResultListener(bridgeListener);
    }

    /**
     * Inflates the TV or regular layout and restores folder, server, contents and focus flag from
     * a saved bundle. Contents comes back null when it was not saved, as with more than 30 items,
     * and onViewCreated then loads the folder again. Any restore error is logged and the fields
     * keep their values.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(DeviceUtils.isTv(requireContext()) ? R.layout.tv_folderlist_fragment
                : NPFog.d(2100283641), group, false);
        if (bundle != null) {
            try {
                Metadata metadata = (Metadata) bundle.getParcelable("SAVED_STATE_INSTANCE_METADATA");
                if (metadata != null) {
                    currentFolder = metadata;
                }
                ServerInfo server = (ServerInfo) bundle.getParcelable("SAVED_STATE_INSTANCE_SERVER_INFO");
                if (server != null) {
                    serverInfo = server;
                }
                contents = bundle.getParcelableArrayList("SAVED_STATE_INSTANCE_FOLDER_CONTENTS");
                focusable = bundle.getBoolean("SAVED_STATE_INSTANCE_FOCUSABLE");
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
            }
        }
        return view;
    }

    /**
     * Undoes onCreate's registration, stops thumbnail loading, marks the fragment destroyed so
     * late load results are dropped, and cancels the provider of any pending download before the
     * superclass runs.
     */
    @Override
    public final void onDestroy() {
        Shizuku.removeRequestPermissionResultListener(bridgeListener);
        Metadata folder = this.currentFolder;
        if (folder != null) {
            folder.getName();
        }
        FolderAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.cancelled = true;
            adapter.thumbnailExecutor.cancelAll();
        }
        destroyed = true;
        RemoteFileProvider provider = this.fileProvider;
        if (provider != null) {
            provider.cancelled = true;
        }
        super.onDestroy();
    }

    /**
     * Runs a deferred refresh once when another part of the program set needsRefresh while this
     * fragment was not resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshContent();
            needsRefresh = false;
        }
    }

    /**
     * Saves server and folder only when both are set, and the contents list only when it has 30
     * items or fewer; with 31 or more, a restored fragment reloads the folder instead. The focus
     * flag is saved only on TV. An exception is logged and ends the method.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        try {
            ServerInfo server = this.serverInfo;
            if (server != null && currentFolder != null) {
                bundle.putParcelable("SAVED_STATE_INSTANCE_SERVER_INFO", server);
                bundle.putParcelable("SAVED_STATE_INSTANCE_METADATA", currentFolder);
                if (contents.size() <= 30) {
                    bundle.putParcelableArrayList("SAVED_STATE_INSTANCE_FOLDER_CONTENTS", contents);
                }
            }
            if (DeviceUtils.isTv(requireContext())) {
                bundle.putBoolean("SAVED_STATE_INSTANCE_FOCUSABLE", focusable);
            }
            super.onSaveInstanceState(bundle);
            return;
        } catch (Exception e) {
            Log.e("[FileApp]", e.getMessage(), e);
            return;
        }
    }

    /**
     * Does nothing unless both server and folder are set. It computes trash mode, then builds the
     * fast scroller (non-TV), layout manager, toolbar, adapter and pull-to-refresh, then shows
     * saved contents or starts a load, and finally installs the drag listener. The layout manager
     * and adapter must be in place before showFiles or loadFolder deliver items.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.serverInfo != null && this.currentFolder != null) {
            Context context = requireContext();
            ServerInfo server = this.serverInfo;
            // Trash mode needs a local server and a folder path starting with the trash prefix
            // string.
            trashMode = server != null && ProtocolType.ProtocolTypeLocal.equals(server.protocolType)
                    && this.currentFolder.getPath().startsWith("$Owlfiles Trash ID$");
            if ((this.recyclerView = (RecyclerView) view.findViewById(NPFog.d(2099956231))) != null) {
                if (!DeviceUtils.isTv(context)) {
                    RecyclerView recyclerView = this.recyclerView;
                    Context scrollContext = recyclerView.getContext();
                    AppCompatResources.getDrawable(scrollContext, R.drawable.afs_track);
                    AppCompatResources.getDrawable(scrollContext, R.drawable.afs_thumb);
                    Context md2Context = recyclerView.getContext();
                    Drawable trackDrawable = AppCompatResources.getDrawable(md2Context, R.drawable.afs_md2_track);
                    Drawable thumbDrawable = AppCompatResources.getDrawable(md2Context, R.drawable.afs_md2_thumb);
                    // The fast scroller uses the md2 track and thumb drawables and is kept alive
                    // by the insets listener set on the list.
                    FastScroller fastScroller = new FastScrollerBuilder(recyclerView).useMd2Style()
                            .setTrackDrawable(trackDrawable).setThumbDrawable(thumbDrawable).build();
                    View listView = this.recyclerView;
                    listView.setOnApplyWindowInsetsListener(new InsetsListener(listView, fastScroller));
                }
                setLayoutManager(layoutType);
                if ((toolbar = (Toolbar) view.findViewById(NPFog.d(2099956295))) != null) {
                    // On TV the toolbar is hidden and its menu never built.
                    if (DeviceUtils.isTv(context)) {
                        toolbar.setVisibility(8);
                    } else {
                        updateToolbarMenu();
                    }
                    toolbar.setNavigationOnClickListener(new BrowserNavigationListener(this));
                    toolbar.setOnMenuItemClickListener(new FolderListMenuListener(this));
                }
                ServerInfo adapterServer = this.serverInfo;
                FragmentActivity activity = getActivity();
                this.adapter = new FolderAdapter(adapterServer, activity);
                boolean tv = DeviceUtils.isTv(context);
                FolderAdapter adapter = this.adapter;
                if (tv) {
                    adapter.showMenuButton = false;
                } else {
                    adapter.showMenuButton = true;
                }
                // loaded stays false until onLoadStatus reports an outcome.
                adapter.loaded = false;
                adapter.trashMode = trashMode;
                adapter.layoutType = layoutType;
                adapter.listener = this;
                this.recyclerView.setAdapter(adapter);
                SwipeRefreshLayout layout = (SwipeRefreshLayout) view.findViewById(NPFog.d(2099956294));
                if (layout != null) {
                    layout.setOnRefreshListener(new RefreshListener(this, layout));
                }
                // Saved contents are shown without a network or disk load. Otherwise remote
                // servers load at once, the file-sync view builds locally, API 30+ needs all-files
                // access, and older releases need WRITE_EXTERNAL_STORAGE granted (0), else a
                // notice is shown and the permission requested.
                ArrayList savedContents = this.contents;
                if (savedContents != null && savedContents.size() > 0) {
                    showFiles(this.contents);
                } else {
                    ProtocolType protocolType = this.serverInfo.protocolType;
                    if (protocolType != ProtocolType.ProtocolTypeLocal
                            && protocolType != ProtocolType.ProtocolTypeMediaStore) {
                        loadFolder(this.currentFolder);
                    } else if (isFileSyncView()) {
                        loadSyncFolders();
                    } else if (Build.VERSION.SDK_INT >= 30) {
                        if (Environment.isExternalStorageManager()) {
                            loadFolder(this.currentFolder);
                        } else {
                            requestAllFileAccess();
                        }
                    } else if (ContextCompat.checkSelfPermission(requireContext(),
                            "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        loadFolder(this.currentFolder);
                    } else {
                        DeviceUtils.showPermissionNotice(requireContext(), this,
                                "\u5b58\u50a8\u7a7a\u95f4\u6743\u9650\u4f7f\u7528\u8bf4\u660e",
                                "\u7528\u4e8e\u4e0a\u4f20\u3001\u4e0b\u8f7d\u3001\u7ba1\u7406\u6587\u4ef6\u548c\u4fdd\u5b58\u62cd\u6444\u7684\u7167\u7247\u7b49\u573a\u666f\u4e2d\u8bfb\u53d6\u548c\u5199\u5165\u6587\u4ef6\u5185\u5bb9\u3002");
                        storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
                Context dragContext = getContext();
                RecyclerView dragView = this.recyclerView;
                Metadata folder = this.currentFolder;
                DragCallback dragCallback = new DragCallback(this);
                // Drops on the list are reported through DragCallback for the current folder.
                FileDragListener fileDragListener = new FileDragListener(dragContext, dragView, folder, dragCallback);
                this.recyclerView.setOnDragListener(fileDragListener);
            }
        }
    }

    /**
     * Archive dialog reusing the rename layout: one item suggests its base name and several items
     * suggest "Archive", with "zip" as the default extension.
     */
    public final void showArchiveDialog(ArrayList list) {
        View view = LayoutInflater.from(getActivity()).inflate(NPFog.d(2100283609), null);
        EditText nameText = (EditText) view.findViewById(NPFog.d(2099956012));
        nameText.setHint(R.string.localfolder_file_name);
        if (list.size() == 1) {
            nameText.setText(PathUtils.getBaseName(((Metadata) list.get(0)).getName()));
        } else {
            nameText.setText("Archive");
        }
        EditText extensionText = (EditText) view.findViewById(NPFog.d(2099956013));
        extensionText.setHint(R.string.folderlist_input_extension_name);
        extensionText.setText("zip");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.localfolder_archive);
        AlertDialog dialog = builder.setView(view)
                .setPositiveButton(R.string.ok, new ArchiveConfirmListener(this, nameText, extensionText, list))
                .setNegativeButton(R.string.cancel, new NoOpDialogListenerTwo()).create();
        nameText.setOnFocusChangeListener(new DialogFocusListener(dialog));
        dialog.show();
    }

    /**
     * Login dialog for a failed authentication: the error message is shown when given. Username
     * and password prefer the temporary login values over the saved ones, so a retry shows what
     * was last typed; onLoadStatus removes the temporary values on a generic failure. Returns
     * early without an activity.
     */
    public final void showLoginDialog(CodedException exception) {
        if (getActivity() == null) {
            return;
        }
        View view = getLayoutInflater().inflate(NPFog.d(2100283620), null);
        TextView messageView = (TextView) view.findViewById(NPFog.d(2099955910));
        if (exception != null) {
            messageView.setText(exception.getMessage());
        } else {
            messageView.setVisibility(8);
        }
        CheckBox rememberBox = (CheckBox) view.findViewById(NPFog.d(2099956291));
        if (serverInfo.getProperty("REMEMBER PASSWORD") != null) {
            rememberBox.setChecked(serverInfo.getBoolean("REMEMBER PASSWORD"));
        }
        EditText userText = (EditText) view.findViewById(NPFog.d(2099956015));
        userText.setHint(R.string.settings_cell_title_username);
        userText.setInputType(524288);
        String userName = (String) serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
        if (userName == null) {
            userName = (String) serverInfo.getProperties().get("SMB_USER_NAME_KEY");
        }
        if (userName != null) {
            userText.setText(userName);
        }
        EditText passwordText = (EditText) view.findViewById(NPFog.d(2099956000));
        passwordText.setHint(R.string.settings_cell_title_password);
        passwordText.setInputType(524417);
        String password = (String) serverInfo.getProperties().get("SMB_TEMP_LOGIN_PASSWD_KEY");
        if (password == null) {
            password = (String) serverInfo.getProperties().get("SMB_PASSWORD_KEY");
        }
        if (password != null) {
            passwordText.setText(password);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.serverfolder_login);
        AlertDialog dialog = builder.setView(view)
                .setPositiveButton(R.string.ok, new LoginConfirmListener(this, userText, passwordText, rememberBox))
                .setNegativeButton(R.string.cancel, new NoOpOnClickListener2(0)).create();
        userText.setOnFocusChangeListener(new DialogFocusListener(dialog));
        dialog.show();
    }

    /**
     * Results after onDestroy are ignored. Anything but Successed hides the spinner and picks a
     * response: dialogs for CodedException codes -26, 3, 11000 and 12001, an error dialog for
     * other exceptions, and otherwise a snackbar plus removal of the temporary login values.
     * Success with an ArrayList goes to showFiles; other results are ignored. Any exception here
     * is logged.
     */
    public final void onLoadStatus(LoadStatus loadStatus, Object result) {
        if (!destroyed) {
            FolderAdapter adapter = this.adapter;
            boolean showRationale = true;
            adapter.loaded = true;
            Context context = requireContext();
            try {
                if (loadStatus != LoadStatus.Successed) {
                    hideLoading();
                    if (result != null) {
                        boolean coded = result instanceof CodedException;
                        String errorMessage = null;
                        if (coded) {
                            CodedException codedException = (CodedException) result;
                            int code = codedException.code;
                            // Code -26 asks for a value in an empty text field;
                            // PasswordRetryListener gets the field, and cancel just closes the
                            // dialog.
                            if (code == -26) {
                                EditText input = new EditText(context);
                                input.setText("");
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                String message = codedException.getMessage();
                                builder.setMessage(message);
                                AlertDialog.Builder withView = builder.setView(input);
                                String okText = getString(NPFog.d(2100677762));
                                PasswordRetryListener retryListener = new PasswordRetryListener(this, input);
                                withView.setPositiveButton(okText, retryListener);
                                String cancelText = getString(NPFog.d(2100677003));
                                withView.setNegativeButton(cancelText, null);
                                builder.create().show();
                                input.requestFocus();
                                return;
                            }
                            if (code == 3) {
                                showLoginDialog(codedException);
                                return;
                            }
                            // Code 11000 offers to trust the server's certificate through
                            // TrustCertListener.
                            if (code == 11000) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                builder.setTitle(R.string.serverfolder_untrusted_cert_title);
                                builder.setMessage(R.string.folderlist_untrusted_ssl_cert_message);
                                builder.setPositiveButton(R.string.folderlist_trust, new TrustCertListener(this))
                                        .setNegativeButton(R.string.no, new NoOpOnClickListener2(0)).create().show();
                                return;
                            }
                            // Code 12001 first looks for a saved storage-access server keyed by
                            // "SAF_Storage~" plus the folder path; when it has both document URI
                            // keys, the fragment switches to that server's root and refreshes.
                            if (code == 12001) {
                                ServerInfo safServer = new ServerDetailsDialog(context)
                                        .load("SAF_Storage~" + this.currentFolder.getPath());
                                Map properties = safServer.getProperties();
                                if (properties.get("STORAGE_DOCUMENT_URI_HOST_KEY") != null
                                        && properties.get("STORAGE_DOCUMENT_URI_PATH_KEY") != null) {
                                    serverInfo = safServer;
                                    this.currentFolder = (Metadata) CacheMetaFactory
                                            .getFileProvider(context, safServer, null).getRoot().value;
                                    refreshContent();
                                    return;
                                }
                                // Folders outside Android/data and Android/obb go to the SD card
                                // permission dialog; only those two trees use the Shizuku flow
                                // below.
                                if (!this.currentFolder.getPath().contains("/Android/data/")
                                        && !this.currentFolder.getPath().contains("/Android/obb/")) {
                                    requestSdcardPermission();
                                    return;
                                }
                                try {
                                    if (!Shizuku.pingBinder()) {
                                        requestSafPermission();
                                        return;
                                    }
                                    // A granted permission (0) switches to the storage-access
                                    // server at once, as above.
                                    if (Shizuku.checkSelfPermission() == 0) {
                                        serverInfo = safServer;
                                        this.currentFolder = (Metadata) CacheMetaFactory
                                                .getFileProvider(context, safServer, null).getRoot().value;
                                        refreshContent();
                                        return;
                                    }
                                    // Before Shizuku 11 the rationale is skipped and permission
                                    // requested directly; otherwise Shizuku says whether to explain
                                    // first, and then the storage-access dialog is shown instead.
                                    if (Shizuku.isPreV11()) {
                                        showRationale = false;
                                    } else {
                                        showRationale = Shizuku.shouldShowRequestPermissionRationale();
                                    }
                                    if (showRationale) {
                                        requestSafPermission();
                                        return;
                                    }
                                    Shizuku.requestPermission(0);
                                    return;
                                } catch (Exception e) {
                                    requestSafPermission();
                                    return;
                                }
                            }
                        }
                        // Other exceptions, including a CodedException with a code handled nowhere
                        // above, show an error dialog on the main thread. The detail is the
                        // exception's message, else its cause's message, else its toString.
                        // Example: empty message with cause "timeout" shows "timeout".
                        if (result instanceof Exception) {
                            Throwable error = (Exception) result;
                            String title = getString(NPFog.d(2100677074));
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                errorMessage = error.getMessage();
                            } else if (error.getCause() != null) {
                                errorMessage = error.getCause().getMessage();
                            }
                            String detail = TextUtils.isEmpty(errorMessage) ? error.toString() : errorMessage;
                            TaskDispatcher.post(new ErrorDialogTask(this, context, title, detail));
                            return;
                        }
                    }
                    // Removing the temporary login values means the next login dialog falls back
                    // to the saved credentials.
                    Snackbar.make(requireView(), R.string.folderlist_failed_to_get_contents, 0).show();
                    serverInfo.getProperties().remove("SMB_TEMP_LOGIN_NAME_KEY");
                    serverInfo.getProperties().remove("SMB_TEMP_LOGIN_PASSWD_KEY");
                    return;
                }
                if (result != null && result instanceof ArrayList) {
                    showFiles((ArrayList) result);
                }
            } catch (Exception e) {
                Log.e("[FileApp]", e.getMessage(), e);
                return;
            }
        }
    }

    /**
     * Same flow as moveItems but queues a FileCopyTask with TransferStatusCallback; the dialog replaces
     * any earlier one on the TaskManager singleton.
     */
    public final void copyItems(ServerInfo sourceServer, List list, ServerInfo targetServer, Metadata targetFolder) {
        TransferDialog transferDialog = new TransferDialog(getActivity());
        TransferStatusCallback dropCopyCallback = new TransferStatusCallback(this, getContext());
        FileCopyTask fileCopyTask = new FileCopyTask(getContext(), sourceServer, list, targetServer, targetFolder);
        fileCopyTask.setCallback(dropCopyCallback);
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.activeDialog = transferDialog;
        taskManager.addTask(fileCopyTask);
        transferDialog.showDialog();
    }

    /**
     * Asks before deleting; a null or empty list shows nothing. The message is two strings joined
     * by a space.
     */
    public final void confirmDelete(ArrayList list) {
        if (list != null && list.size() > 0) {
            String message = getString(NPFog.d(2100676946)) + " " + getString(NPFog.d(2100676848));
            Context context = requireContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confirm);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, list, context))
                    .setNegativeButton(R.string.cancel, new NoOpClickListener()).create().show();
        }
    }

    /**
     * Stops the list and its children from taking focus, used on TV while another folder fragment
     * is on top.
     */
    public final void disableFocus() {
        focusable = false;
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setDescendantFocusability(393216);
    }

    /**
     * Final step of every load: filters hidden entries, then either hands large lists to a
     * background ListSortTask or sorts, groups live photos, stores and displays them. The same list
     * object becomes contents and is given to the adapter, so later in-place sorts affect both.
     */
    public final void showFiles(ArrayList items) {
        Context context = getContext();
        // Hidden files are dropped unless the user enabled showing them.
        if (context != null
                ? !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_hidden_files", false) : true) {
            ArrayList visibleItems = new ArrayList<>();
            for (Metadata metadata : (ArrayList<Metadata>) items) {
                boolean hidden = metadata.hidden;
                String fileName = metadata.getName();
                // A name starting with a dot counts as hidden even when its hidden flag is false.
                if (fileName != null && fileName.startsWith(".")) {
                    hidden = true;
                }
                if (!hidden) {
                    visibleItems.add(metadata);
                }
            }
            items = visibleItems;
        }
        // Lists over 1000 items go to ListSortTask in the background; this call returns before
        // sorting, without changing contents or hiding the spinner.
        if (items.size() > 1000) {
            ListSortTask itemStore = new ListSortTask();
            itemStore.items = items;
            itemStore.fragment = this;
            TaskDispatcher.execute(itemStore);
            return;
        }
        // Sorting runs before live-photo grouping, so grouping sees the final order.
        DeviceUtils.sortItems(items, sortType, sortOrder, folderFirst);
        LivePhotoImageView.pairLivePhotos(items);
        contents = items;
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
        // On touch devices outside the file-sync view, FocusRunnable is posted to run after the
        // list lays out the new items.
        if (!isFileSyncView() && !DeviceUtils.isTv(getContext())) {
            recyclerView.post(new FocusRunnable(this));
        }
        hideLoading();
        // On TV the list either takes focus again or stays blocked, depending on focusable.
        if (DeviceUtils.isTv(getContext())) {
            if (focusable) {
                restoreFocus();
                return;
            }
            disableFocus();
        }
    }

    /**
     * Same split as openWith: remote files are fetched first by EditTask behind a cancelable
     * spinner, local and MediaStore files go straight to FileOpener.editFile.
     */
    public final void editWith(Metadata metadata) {
        ArrayList list = new ArrayList<>();
        list.add(metadata);
        ProtocolType protocolType = serverInfo.protocolType;
        if (protocolType != ProtocolType.ProtocolTypeLocal && protocolType != ProtocolType.ProtocolTypeMediaStore) {
            showLoading(true);
            TaskDispatcher.execute(new EditTask(this, metadata, list));
            return;
        }
        new FileOpener(getActivity(), this, serverInfo, this.currentFolder, list).editFile(metadata, metadata);
    }

    /**
     * Builds "base-N.extension" with the smallest N from 1 to 9999 not already used by a name in
     * contents; only the current listing is checked. Example: "photo.jpg" with photo-1.jpg present
     * gives "photo-2.jpg". If all 9999 are taken, the original name is returned.
     */
    public final String getUniqueName(Metadata metadata) {
        String baseName = PathUtils.getBaseName(metadata.getName());
        String extension = PathUtils.getExtension(metadata.getName());
        String originalName = metadata.getName();
        int index = 1;
        candidates: while (index < 10000) {
            StringBuilder builder = new StringBuilder();
            builder.append(baseName);
            builder.append("-");
            builder.append(index);
            builder.append(".");
            builder.append(extension);
            for (Metadata item : (ArrayList<Metadata>) contents) {
                if (builder.toString().equals(item.getName())) {
                    index++;
                    continue candidates;
                }
            }
            return builder.toString();
        }
        return originalName;
    }

    /**
     * Hides the loading overlay on the UI thread, only when the view exists and the overlay is not
     * already gone.
     */
    public final void hideLoading() {
        if (getView() != null) {
            View loadingView = getView().findViewById(NPFog.d(2099956269));
            if (loadingView != null && loadingView.getVisibility() != 8) {
                getActivity().runOnUiThread(new HideViewRunnable(loadingView, 0));
            }
        }
    }
}
