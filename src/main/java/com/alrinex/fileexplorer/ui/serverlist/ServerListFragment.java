/*
 * Builds the connection list screen: a RecyclerView driven by a DraggableServerAdapter holding up
 * to three sections (local, quick-access favorites and visible saved connections), each added only
 * while it has content. The hasFavoritesSection and hasServersSection flags must mirror what the
 * adapter holds, because updateLists and refreshServers use them to decide whether to insert or
 * remove a section before refreshing. Picking a connection saves its credentials, strips temporary
 * extras, loads its root and pushes a FileListFragment into main_container. The fragment also
 * observes named background work to show its status in the toolbar subtitle, registers an
 * AvatarReceiver for avatar updates, and on TV keeps the list unfocusable while a folder is open,
 * carrying that state across recreation.
 */
package com.alrinex.fileexplorer.ui.serverlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import np.NPFog;

import unnamed.AppPaths;
import unnamed.CacheMetaFactory;
import unnamed.FileEntry;
import unnamed.FileUtils;
import unnamed.ItemTouchMotionHelper;
import unnamed.LibraryTab;
import unnamed.LocalSectionListener;
import unnamed.TextJoiner;
import unnamed.WebDavFileProvider;
import unnamed.AvatarReceiver;
import unnamed.BackPressCallback;
import unnamed.ConnectionMenuListener;
import unnamed.DeviceUtils;
import unnamed.DraggableServerAdapter;
import unnamed.FavoritesListener;
import unnamed.FavoritesSection;
import unnamed.FavoritesDao;
import unnamed.FileListFragment2;
import unnamed.FileListFragment;
import unnamed.FragmentTransactionHelper;
import unnamed.LocalSection;
import unnamed.MoveToFolderTask;
import unnamed.NavigationClickListener;
import unnamed.PathJoiner;
import unnamed.PreferencesUtils;
import unnamed.ProgressCallback;
import unnamed.ProtocolType;
import unnamed.QuickAccessMenuListener;
import unnamed.RemoteFileProvider;
import unnamed.ResultCallback;
import unnamed.ServerDetailsDialog;
import unnamed.ServersListener;
import unnamed.ServersSection;
import unnamed.SessionObserver;
import unnamed.SubtitleClickListener;
import unnamed.ToolbarMenuListener;

public class ServerListFragment extends Fragment {
    /**
     * Visible connections from the last load; onViewCreated and refreshServers replace it
     * wholesale, and the same list object is handed to serversSection.servers.
     */
    public ArrayList serverInfos;
    public AvatarReceiver avatarReceiver;
    public LocalSection localSection;
    public ServersSection serversSection;
    public FavoritesSection favoritesSection;
    public DraggableServerAdapter adapter;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Created in onCreate; onViewCreated reads its current work info, and onDestroy removes the
     * observers registered on this fragment.
     */
    public ProgressCallback sessionManager;
    /**
     * True only while serversSection is inside the adapter; insert and remove paths check it so
     * the section is never added twice or removed when absent.
     */
    public boolean hasServersSection;
    /**
     * Same contract as hasServersSection, for favoritesSection; updateFooterVisibility reads both
     * flags.
     */
    public boolean hasFavoritesSection;
    /**
     * Cleared when a folder opens on TV; saved in onSaveInstanceState and reapplied in
     * onViewCreated so a recreated list stays unfocusable too.
     */
    public boolean focusable = true;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to run
     * before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 3));
    
    /**
     * Static helper that builds the long-press menu for one saved connection; item clicks go to a
     * ConnectionMenuListener holding the fragment and that ServerInfo.
     */
    public static void showConnectionMenu(ServerListFragment fragment, View view, ServerInfo serverInfo) {
        Context context = view.getContext();
        PopupMenu popupMenu = new PopupMenu(context, view);
        // Icons are forced only from API 29 up; older versions show the menu without this call.
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true);
        }
        Menu menuRoot = popupMenu.getMenu();
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.connection_context_menu, menuRoot);
        MenuItem findItem = menuRoot.findItem(R.id.connection_context_menu_add_to_home);
        if (findItem != null && DeviceUtils.isTv(context)) {
            findItem.setVisible(false);
        }
        ProtocolType protocolType = serverInfo.protocolType;
        // Share is kept only for the listed network protocols; any other type, such as
        // ProtocolTypeLocal, hides it.
        if ((protocolType == ProtocolType.ProtocolTypeSamba || protocolType == ProtocolType.ProtocolTypeFTP || protocolType == ProtocolType.ProtocolTypeSFTP || protocolType == ProtocolType.ProtocolTypeWebdav || protocolType == ProtocolType.ProtocolTypeOwnCloud || protocolType == ProtocolType.ProtocolTypeS3 || protocolType == ProtocolType.ProtocolTypeNfs || protocolType == ProtocolType.ProtocolTypeMega) == false) {
            MenuItem findItem2 = menuRoot.findItem(R.id.connection_context_menu_share_connection);
            if (findItem2 != null) {
                findItem2.setVisible(false);
            }
        }
        MenuItem findItem3 = menuRoot.findItem(R.id.connection_context_menu_multi_window);
        if (findItem3 != null) {
            // The multi-window entry appears only while the activity is in multi-window mode;
            // requireActivity throws if the fragment is detached.
            if (fragment.requireActivity().isInMultiWindowMode()) {
                findItem3.setVisible(true);
            } else {
                findItem3.setVisible(false);
            }
        }
        popupMenu.setOnMenuItemClickListener(new ConnectionMenuListener(fragment, serverInfo));
        popupMenu.show();
    }
    
    /**
     * Same pattern as showConnectionMenu for a favorite item, except that add-to-home is hidden on
     * every device, not just TV.
     */
    public static void showQuickAccessMenu(ServerListFragment fragment, View view, FileEntry favoriteItem) {
        Activity activity = fragment.getActivity();
        PopupMenu popupMenu = new PopupMenu(activity, view);
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true);
        }
        Menu menuRoot = popupMenu.getMenu();
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.quickaccess_context_menu, menuRoot);
        MenuItem findItem = menuRoot.findItem(R.id.quickaccess_context_menu_add_to_home);
        if (findItem != null) {
            findItem.setVisible(false);
        }
        MenuItem findItem2 = menuRoot.findItem(R.id.quickaccess_context_menu_multi_window);
        if (findItem2 != null) {
            if (fragment.requireActivity().isInMultiWindowMode()) {
                findItem2.setVisible(true);
            } else {
                findItem2.setVisible(false);
            }
        }
        popupMenu.setOnMenuItemClickListener(new QuickAccessMenuListener(fragment, favoriteItem));
        popupMenu.show();
    }
    
    /**
     * Reads the Favorites list from a new FavoritesDao on every call and keeps only entries
     * flagged quickAccess, in store order; with five favorites of which two are flagged, it
     * returns those two. Callers treat an empty result as the signal to drop the favorites
     * section.
     */
    public final ArrayList getFavorites() {
        ArrayList favorites = new ArrayList();
        Iterator iterator = (new FavoritesDao(this.getContext())).getFavorites(LibraryTab.Favorites).iterator();

        while (iterator.hasNext()) {
            FileEntry item = (FileEntry) iterator.next();
            if ("true".equals(item.properties.get("QuickAccess"))) {
                favorites.add(item);
            }
        }

        return favorites;
    }

    /**
     * Adds a FileListFragment for the given root into main_container, using the tag from
     * DeviceUtils.getFragmentTag as both fragment tag and back-stack name so the entry can be
     * found or popped by that name.
     */
    public final void openFileBrowser(Metadata metaData, ServerInfo serverInfo) {
        try {
            FileListFragment fragment = new FileListFragment();
            fragment.serverInfo = serverInfo;
            fragment.currentFolder = metaData;
            String name = DeviceUtils.getFragmentTag(metaData);

            FragmentManager fragmentManager;
            if (DeviceUtils.isTv(this.getContext())) {
                // On TV the folder is nested under this fragment's child manager; elsewhere it
                // goes to the parent manager, so back handling follows whichever manager holds it.
                fragmentManager = this.getChildFragmentManager();
            } else {
                fragmentManager = this.getParentFragmentManager();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // An add, so this fragment stays underneath; a plain commit, which does not allow
            // state loss.
            transaction.add(R.id.main_container, fragment, name);
            transaction.setReorderingAllowed(true);
            transaction.addToBackStack(name);
            transaction.commit();

            // On TV the list is made unfocusable so D-pad focus cannot land on rows beneath the
            // opened folder.
            if (DeviceUtils.isTv(this.getContext())) {
                this.focusable = false;
                this.recyclerView.setFocusable(false);
                this.recyclerView.setFocusableInTouchMode(false);
                // FOCUS_BLOCK_DESCENDANTS
                this.recyclerView.setDescendantFocusability(393216);
            }

        } catch (Exception e) {
            // Failures are only logged: nothing is pushed and focus settings stay unchanged.
            Log.e("[FileExplorer]", e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Ignores null; otherwise saves credentials, cleans extras and opens the server's root,
     * logging any failure instead of throwing.
     */
    public final void connectServer(ServerInfo serverInfo) {
        if (serverInfo == null) {
            return;
        }
        try {
            // Local and external-storage entries have nothing to store, so CredentialStore.save
            // runs only for other protocol types.
            if (!serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal) &&
                    !serverInfo.protocolType.equals(ProtocolType.ProtocolTypeExternalStorage)) {
                ServerDetailsDialog credentialStore = new ServerDetailsDialog(this.requireContext());
                credentialStore.save(serverInfo);
            }

            // These temporary SMB login and S3 bucket/host/region extras are removed after the
            // credential save and before the root is loaded, so the browser never sees them.
            serverInfo.getProperties().remove("SMB_TEMP_LOGIN_NAME_KEY");
            serverInfo.getProperties().remove("SMB_TEMP_LOGIN_PASSWD_KEY");
            serverInfo.getProperties().remove("S3_BUCKET_NAME");
            serverInfo.getProperties().remove("S3_HOST_LINK");
            serverInfo.getProperties().remove("S3_REGION_NAME");

            if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav)) {
                WebDavFileProvider.removeCachedClient(serverInfo);
            }

            // The root is loaded on the calling thread; if loading throws, the catch below logs it
            // and no browser is opened.
            this.openFileBrowser((Metadata) CacheMetaFactory.getFileProvider(this.getContext(), serverInfo, null).getRoot().value, serverInfo);

        } catch (Exception e) {
            Log.e("[FileExplorer]", e.getMessage(), (Throwable) e);
        }

    }

    /**
     * Re-reads quick-access favorites, inserts or removes the favorites section to match, then
     * refreshes the adapter.
     */
    public final void updateLists() {
        Context context = this.requireContext();

        ArrayList quickAccessFavorites = this.getFavorites();
        if (quickAccessFavorites.size() > 0 ) {
            FavoritesSection favoritesSection = this.favoritesSection;
            favoritesSection.items = quickAccessFavorites;
            if (!this.hasFavoritesSection) {
                // Favorites go after the local section when it is present
                if (this.localSection != null) {
                    DraggableServerAdapter sectionAdapter = this.adapter;
                    // Each insertion gets a fresh random key, so a section removed and re-added
                    // never reuses its old key.
                    String key = UUID.randomUUID().toString();
                    sectionAdapter.insertSection(1, key, favoritesSection);
                } else {
                    DraggableServerAdapter sectionAdapter = this.adapter;
                    String key = UUID.randomUUID().toString();
                    sectionAdapter.insertSection(0, key, favoritesSection);
                }
                this.hasFavoritesSection = true;
            }
        } else if (this.hasFavoritesSection) {
            // The section leaves the adapter once no quick-access favorites remain, and the flag
            // is cleared so a later call can insert it again.
            this.adapter.removeSection(this.favoritesSection);
            this.hasFavoritesSection = false;
        }


        // Refresh runs even when no section was added or removed, so changes within
        // favoritesSection.items still show.
        this.adapter.refresh();

        // The empty-state footer is only toggled on screens that are not large.
        if (!DeviceUtils.isLargeScreen(context)) {
            this.updateFooterVisibility();
        }

    }

    /**
     * Creates the ProgressCallback first, because onViewCreated and onDestroy use it even when no
     * work is observed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = this.requireContext();
        this.sessionManager = new ProgressCallback(context);
        SessionObserver observer = new SessionObserver(this);

        String sessionId = ProgressCallback.workName;
        // With no work name set, no observer is registered and status updates come only from the
        // check in onViewCreated.
        if (sessionId == null) {
            return;
        }
        // Observed with this fragment as lifecycle owner, so delivery stops automatically when it
        // is destroyed.
        WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(sessionId).observe((Fragment) this, observer);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // TV devices get their own layout.
        return inflater.inflate(DeviceUtils.isTv(this.requireContext()) ? R.layout.tv_serverlist_fragment : R.layout.serverlist_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        Context context = this.requireContext();
        AvatarReceiver receiver = this.avatarReceiver;

        if (receiver != null) {
            // The receiver exists only if onViewCreated ran, so unregistering is guarded by the
            // null check.
            context.unregisterReceiver(receiver);
        }

        this.sessionManager.release((Fragment) this);
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The focus flag is written only on TV; onViewCreated reads it whenever a saved bundle
        // exists.
        if (DeviceUtils.isTv(this.requireContext())) {
            outState.putBoolean("SAVED_STATE_INSTANCE_FOCUSABLE", this.focusable);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds sections in the order local, favorites, servers, then wires the list, the drag helper
     * and the toolbar, reapplies the saved focus state, shows any current work, and finally
     * registers the avatar receiver and back callback.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = this.requireContext();
        if (savedInstanceState != null) {
            this.focusable = savedInstanceState.getBoolean("SAVED_STATE_INSTANCE_FOCUSABLE");
        }

        ServerDetailsDialog serverManager = new ServerDetailsDialog(context);

        ArrayList result = new ArrayList();
        Iterator iterator = serverManager.getAll().iterator();

        while(iterator.hasNext()) {
            ServerInfo serverInfo = (ServerInfo)iterator.next();
            // Only connections that DeviceUtils.isVisibleServer accepts are listed.
            if (DeviceUtils.isVisibleServer(serverInfo)) {
                result.add(serverInfo);
            }
        }

        this.serverInfos = result;

        this.adapter = new DraggableServerAdapter(context);

        // The local section exists only on large, non-TV screens, which is also where favorites
        // are inserted at index 1 in updateLists.
        if (DeviceUtils.isLargeScreen(context) && !DeviceUtils.isTv(context)) {
            this.localSection = new LocalSection(context, new LocalSectionListener(this, context));
            this.adapter.addSection(this.localSection);
        }

        // Created even when empty so updateLists can insert it later without rebuilding.
        this.favoritesSection = new FavoritesSection(context, new FavoritesListener(this));

        ArrayList quickAccessFavorites = this.getFavorites();
        if (quickAccessFavorites.size() > 0 ) {
            this.hasFavoritesSection = true;
            this.favoritesSection.items = quickAccessFavorites;
            this.adapter.addSection(this.favoritesSection);
        }

        // Also created regardless of content so refreshServers can insert it once a connection
        // appears.
        this.serversSection = new ServersSection(context, new ServersListener(this));
        if (this.serverInfos.size() > 0) {
            ServersSection serversSection = this.serversSection;
            serversSection.servers = this.serverInfos;
            this.adapter.addSection(serversSection);
            this.hasServersSection = true;
        }

        View view2 = view.findViewById(R.id.serverlist_recyclerview);
        this.recyclerView = (RecyclerView)view2;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Dragging is enabled on the selection state and takes effect once the helper is attached
        // to this RecyclerView.
        ItemTouchMotionHelper selection = new ItemTouchMotionHelper(this.adapter);
        selection.dragging = true;
        (new ItemTouchHelper(selection)).attachToRecyclerView(this.recyclerView);

        Context context2 = this.requireContext();
        View toolbarView = view.findViewById(R.id.serverlist_topbar);
        Toolbar topBar = (Toolbar)toolbarView;
        topBar.inflateMenu(R.menu.connections_option_menu);
        this.updateAvatarIcon(context2);
        topBar.setNavigationOnClickListener(new NavigationClickListener(this));
        // The QR scan action is hidden on devices that DeviceUtils reports as unable to scan.
        if (DeviceUtils.isQrScanUnsupported(context2)) {
            MenuItem qrScan = topBar.getMenu().findItem(R.id.serverlist_scan_qrcode);
            if (qrScan != null) {
                qrScan.setVisible(false);
            }
        }

        topBar.setOnMenuItemClickListener(new ToolbarMenuListener(this,2));

        // Reapplies the unfocusable state restored from the bundle, matching what openFileBrowser
        // set before recreation.
        if (!this.focusable) {
            this.focusable = false;
            this.recyclerView.setFocusable(false);
            this.recyclerView.setFocusableInTouchMode(false);
            // FOCUS_BLOCK_DESCENDANTS
            this.recyclerView.setDescendantFocusability(393216);
        }

        // Shows work status already known at creation instead of waiting for the LiveData observer
        // to fire.
        WorkInfo info = this.sessionManager.getWorkerInfo();
        if (info != null) {
            this.showWorkerStatus(info);
        }

        View subTitle = view.findViewById(R.id.serverlist_topbar_subtitle);
        TextView subTitleView = (TextView)subTitle;
        subTitleView.setOnClickListener(new SubtitleClickListener(this, 2));

        // On large non-TV screens the title is set and a MyFiles list is pushed at once; other
        // screens instead decide between list and footer.
        if (DeviceUtils.isLargeScreen(context) && !DeviceUtils.isTv(context)) {
            View titleView = view.findViewById(R.id.serverlist_title_view);
            TextView titleTextView = (TextView)titleView;
            titleTextView.setText(this.getString(R.string.app_display_name));
            this.openMyFiles();
        } else {
            this.updateFooterVisibility();
        }

        this.avatarReceiver = new AvatarReceiver(this);
        // Flag 2 is Context.RECEIVER_EXPORTED; the receiver is unregistered in onDestroy.
        context.registerReceiver(this.avatarReceiver, new IntentFilter("com.alrinex.owlfiles.action.AVATAR_UPDATED"), 2);
        if (!DeviceUtils.isTv(context)) {
            // Tied to the view lifecycle owner, so the callback is removed with the view; TV
            // devices do not get it.
            this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new BackPressCallback(this));
        }

    }

    /**
     * Like the load in onViewCreated but also skips null entries, and works on an existing adapter
     * by inserting or removing the servers section to match the new list.
     */
    public final void refreshServers() {

        try {
            Context context = this.requireContext();
            ServerDetailsDialog serverManager = new ServerDetailsDialog(context);

            ArrayList connections = serverManager.getAll();

            ArrayList result = new ArrayList();
            Iterator iterator = connections.iterator();

            while(iterator.hasNext()) {
                ServerInfo serverInfo = (ServerInfo)iterator.next();
                if (serverInfo != null && DeviceUtils.isVisibleServer(serverInfo)) {
                    result.add(serverInfo);
                }
            }

            this.serverInfos = result;
            boolean serverSectionPresent = this.hasServersSection;

            if (this.serverInfos.size() > 0) {
                if (!serverSectionPresent) {
                    // If the adapter does not exist yet the flag stays false, so a later call
                    // still inserts the section.
                    if (this.adapter != null) {
                        DraggableServerAdapter sectionAdapter = this.adapter;
                        // The section is appended at the end: with local and favorites present the
                        // count is 2, so servers go in at index 2.
                        int position = sectionAdapter.sectionList.sections.size();
                        DraggableServerAdapter targetAdapter = this.adapter;
                        ServersSection section = this.serversSection;
                        targetAdapter.insertSection(position, UUID.randomUUID().toString(), section);
                        this.hasServersSection = true;
                    }
                }

                // The new list is assigned whether or not the section was just inserted, so an
                // existing section shows the new servers after refresh.
                ServersSection section = this.serversSection;
                if (section != null) {
                    section.servers = this.serverInfos;
                }
            } else {
                if (serverSectionPresent) {
                    if (this.adapter != null) {
                        // Removed when no visible connections remain; the null adapter guard again
                        // leaves the flag untouched.
                        this.adapter.removeSection(this.serversSection);
                        this.hasServersSection = false;
                    }
                }
            }

            DraggableServerAdapter itemAdapter = this.adapter;
            if (itemAdapter != null) {
                itemAdapter.refresh();
            }

            if (!DeviceUtils.isLargeScreen(context)) {
                this.updateFooterVisibility();
            }

        } catch (Exception e) {
            Log.e("[FileExplorer]", e.getMessage(), (Throwable) e);
        }

    }

    /**
     * Sets the toolbar navigation icon to the cached avatar for the name stored under "Avatar
     * Name", falling back to ic_login when the name is empty or the file is missing; does nothing
     * before the view exists.
     */
    public final void updateAvatarIcon(Context context) {
        View view = this.getView();
        if (view == null) {
            return;
        }

        String accountName = PreferencesUtils.getString(context, "Avatar Name");
        View toolbarView = view.findViewById(R.id.serverlist_topbar);
        Toolbar topBar = (Toolbar)toolbarView;
        if (FileUtils.isNotEmpty(accountName)) {
            accountName = TextJoiner.join(accountName, ".png");
            // For a stored name "user1" the path is the avatar directory, a separator, then
            // "user1.png".
            String path = PathJoiner.join(new StringBuilder().append(AppPaths.getDataDirectory(context)), File.separator, accountName);
            File accountFile = new File(path);
            if (accountFile.exists()) {
                float density = this.getResources().getDisplayMetrics().density;
                // 40dp in pixels
                int iconSize = (int)(density * 40.0F + 0.5F);
                Bitmap avatarIcon = DeviceUtils.loadScaledBitmap(iconSize, path);
                topBar.setNavigationIcon(new BitmapDrawable(this.getResources(), avatarIcon));
            } else {
                topBar.setNavigationIcon(R.drawable.ic_login);
            }
        } else {
            topBar.setNavigationIcon(R.drawable.ic_login);
        }

    }

    /**
     * Adds a FileListFragment2 over main_container through the parent manager with no tag, under
     * the back-stack name "MyFilesFragment".
     */
    public final void openMyFiles() {
        FileListFragment2 fragment = new FileListFragment2();
        FragmentManager fragmentManager = this.getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_container, fragment, null);
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack("MyFilesFragment");
        transaction.commit();

    }

    /**
     * Shows the footer and hides the list (8 is GONE, 0 is VISIBLE) only when neither the servers
     * nor the favorites section is present; the local section does not count. Nothing changes if
     * the view or footer is absent.
     */
    public final void updateFooterVisibility() {
        View view = this.getView();
        if (view != null) {
            View footer = view.findViewById(R.id.serverlist_footer);
            RecyclerView recycler = (RecyclerView)view.findViewById(NPFog.d(2099957049));
            if (footer != null) {
                if (!this.hasServersSection && !this.hasFavoritesSection) {
                    recycler.setVisibility(8);
                    footer.setVisibility(0);
                } else {
                    recycler.setVisibility(0);
                    footer.setVisibility(8);
                }

            }

        }
    }

    /**
     * Writes the work type and state into the toolbar subtitle and toggles its progress bar; a
     * negative type or status leaves the toolbar untouched.
     */
    public final void showWorkerStatus(WorkInfo info) {
        Data data = info.getProgress();
        int workerType = data.getInt("WORKER_TYPE", -1);
        int status = data.getInt("WORKER_STATUS", -1);
        if (workerType < 0 || status < 0) {
            return;
        }

        Toolbar topBar = (Toolbar)this.getView().findViewById(R.id.serverlist_topbar);
        ProgressBar progressBar = (ProgressBar)topBar.findViewById(R.id.serverlist_topbar_progressbar);
        TextView subtitleText = (TextView)topBar.findViewById(R.id.serverlist_topbar_subtitle);

        subtitleText.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // Type 0 is labelled photo backup; every other non-negative type is labelled file sync.
        if (workerType == 0) {
            // backup
            sb.append(getString(R.string.photo_backup));
        } else {
            sb.append(getString(R.string.file_sync));
        }
        if (status == 1) {
            progressBar.setVisibility(View.GONE);
            sb.append(" ");
            sb.append(getString(NPFog.d(2100678396)));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            sb.append(" ");
            sb.append(getString(R.string.transfer_status_running));
        }
        subtitleText.setText(sb.toString());
    }

}
