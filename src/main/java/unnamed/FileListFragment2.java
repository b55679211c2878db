/*
 * Shows the root screen of the file browser as a RecyclerView, in grid or list form. The entries
 * are main storage, each mounted volume, the download, camera and picture folders, four media
 * store categories and the trash. onCreate restores the saved layout type and observes avatar
 * work. onViewCreated builds the toolbar, the items and the adapter, and registers the storage,
 * USB, trash and avatar listeners, which onDestroy unregisters. openFolder pushes a
 * FileListFragment into main_container; the fields fileList, adapter, items and layoutType are
 * shared by the lifecycle callbacks and the static helpers.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * A fragment representing a list of Items.
 */
public class FileListFragment2 extends Fragment {

    public RecyclerView fileList;

    /**
     * Grid is the default until onCreate reads a saved LAYOUT_TYPE preference.
     */
    public LayoutManagerType layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
    public FolderListAdapter adapter;
    /**
     * Holds the root entries built by buildRootItems. They are also copied into the adapter's own
     * dataset.
     */
    public ArrayList items;
    /**
     * Used only on API 30 and later, while usbReceiver is used below that. onDestroy unregisters
     * whichever one was set.
     */
    public StorageVolumeListener storageCallback;
    public UsbStateReceiver usbReceiver;
    public TrashUpdateReceiver trashReceiver;
    public AvatarUpdateReceiver avatarReceiver;
    public ProgressCallback avatarStore;
    public int selectedIndex = -1;
    /**
     * openFolder clears this on television devices so the list stops taking focus. onViewCreated
     * applies the same blocking again when the view is rebuilt while this is false.
     */
    public boolean focusEnabled = true;

    /**
     * Builds a virtual directory entry for one media store category. The four known keys get a
     * string resource as their name, and any other key is used as its own name. All categories
     * share the same fixed path and are told apart only by identifier, which holds the key.
     */
    public final Metadata createMediaStoreItem(String mediaType) {
        Context context = requireContext();
        String name;
        if (mediaType.equals("MEDIA_STORE_IMAGES")) {
            name = context.getString(np.NPFog.d(2100677324));
        } else if (mediaType.equals("MEDIA_STORE_VIDEOS")) {
            name = context.getString(np.NPFog.d(2100677261));
        } else if (mediaType.equals("MEDIA_STORE_AUDIOS")) {
            name = context.getString(np.NPFog.d(2100677321));
        } else if (mediaType.equals("MEDIA_STORE_DOCUMENTS")) {
            name = context.getString(np.NPFog.d(2100677322));
        } else {
            name = mediaType;
        }
        Metadata item = new Metadata();
        item.setName(name);
        item.isDirectory = true;
        item.path = "/all_media_store_items/";
        item.protocolType = ProtocolType.ProtocolTypeMediaStore;
        item.serverId = mediaType;
        return item;
    }

    /**
     * Builds the root entries in a fixed order: main storage, one entry per mounted volume, the
     * download, camera and picture folders, the four media categories, and the trash last. Index
     * positions therefore shift with the number of mounted volumes.
     */
    public final ArrayList buildRootItems() {
        Context context = requireContext();
        ArrayList dataset = new ArrayList<>();

        // Internal Storage
        File mainStorage = Environment.getExternalStorageDirectory();
        Metadata item = Metadata.fromPath(mainStorage.getPath(), true);
        // The main storage entry gets a fixed name, not a string resource.
        item.setName("MainStorage");
        item.lastModified = mainStorage.lastModified();
        dataset.add(item);

        // External Storage

        Map<String, File> mounted = PreferenceStore.getMountedVolumes(context);
        for (Map.Entry<String, File> entry : mounted.entrySet()) {
            final File file = entry.getValue();
            final String id = entry.getKey();
            Metadata extStore = Metadata.fromPath(
                    entry.getValue().getPath(),
                    true
            );

            // The volume description is preferred as the display name, and the UUID is used when
            // the description is null.
            StorageVolume storageVolume = PreferenceStore.getStorageVolume(context, id);
            String name = storageVolume.getDescription(context);
            if (name == null) {
                name = storageVolume.getUuid();
            }
            extStore.serverId = id;
            extStore.setName(name);
            // Below API 30, volumes are marked as external storage, and openFolder then loads
            // their root through CacheMetaFactory. From API 30 they are treated as local paths.
            if (Build.VERSION.SDK_INT < 30) {
                extStore.protocolType = ProtocolType.ProtocolTypeExternalStorage;
            } else {
                extStore.protocolType = ProtocolType.ProtocolTypeLocal;
            }
            extStore.lastModified = file.lastModified();
            dataset.add(extStore);
        }

        // Shortcuts

        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Metadata downloadItem = Metadata.fromPath(downloadFolder.getPath(), true);
        downloadItem.lastModified = downloadFolder.lastModified();
        dataset.add(downloadItem);

        File cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Metadata cameraItem = Metadata.fromPath(cameraFolder.getPath(), true);
        cameraItem.lastModified = cameraFolder.lastModified();
        dataset.add(cameraItem);

        File imageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Metadata imageItem = Metadata.fromPath(imageFolder.getPath(), true);
        imageItem.lastModified = imageFolder.lastModified();
        dataset.add(imageItem);

        dataset.add(createMediaStoreItem("MEDIA_STORE_IMAGES"));
        dataset.add(createMediaStoreItem("MEDIA_STORE_VIDEOS"));
        dataset.add(createMediaStoreItem("MEDIA_STORE_AUDIOS"));
        dataset.add(createMediaStoreItem("MEDIA_STORE_DOCUMENTS"));


        // Trash folder
        Metadata trashItem = new Metadata();
        // The trash is a pseudo-entry: its path is a marker string rather than a file path, and
        // removeTrashEntry finds it by that prefix.
        trashItem.serverId = "Local~InternalStorage";
        trashItem.protocolType = ProtocolType.ProtocolTypeLocal;
        trashItem.setName(getString(np.NPFog.d(2100678384)));
        trashItem.path = "$Owlfiles Trash ID$";
        trashItem.isDirectory = true;

        dataset.add(trashItem);

        return dataset;
    }

    /**
     * Picks the grid column count from the device class and rotation. Large devices and
     * televisions always get 6. Tablets get 5 at ROTATION_90 or ROTATION_270 and 4 otherwise.
     * Other devices get 4 when rotated and 3 in the natural orientation, so a phone at
     * ROTATION_270 shows 4 columns.
     */
    public final void applyLayoutManager(LayoutManagerType type) {
        Context context = getContext();
        if (type == LayoutManagerType.GRID_LAYOUT_MANAGER) {
            final Display display = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int columnNumber = 1;
            if(DeviceUtils.isLargeScreen(context) || DeviceUtils.isTv(context)) {
                columnNumber = 6;
            }
            else if(DeviceUtils.isTablet(context))
                if (display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270 ) {
                    columnNumber = 5;
                }
                else{
                    columnNumber = 4;
                }
            else  if (display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270 )
                columnNumber = 4;
            else
                columnNumber = 3;

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnNumber);
            // layoutType is set here as well, so any call records the type that is actually
            // applied.
            layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
            fileList.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
            fileList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Sets the RecyclerView's LayoutManager to the desired type
     * @param layoutType New LayoutManager type for RecyclerView
     */
    public final void setLayoutType(LayoutManagerType layoutType) {
        this.layoutType = layoutType;
        // The choice is saved under LAYOUT_TYPE so that onCreate restores it next time. The
        // adapter is set again so its rows rebind in the new layout mode.
        PreferencesUtils.putString(getContext(), "LAYOUT_TYPE", this.layoutType.toString());
        applyLayoutManager(this.layoutType);
        adapter.layoutType = this.layoutType;
        fileList.setAdapter(adapter);
    }

    /**
     * Writes worker status into the toolbar text. Type 0 picks one label and any other
     * non-negative type another. State 1 hides the progress bar and appends one status string,
     * while other states show the bar and append a different one. A negative type or state leaves
     * the toolbar untouched.
     */
    public final void showWorkerProgress(WorkInfo items) {
        Data data = items.getProgress();
        int type = data.getInt("WORKER_TYPE", -1);
        int state = data.getInt("WORKER_STATUS", -1);
        if(type >= 0 && state >= 0) {
            Toolbar toolBar = (Toolbar) getView().findViewById(np.NPFog.d(2099956907));
            ProgressBar  progressBar = (ProgressBar) toolBar.findViewById(np.NPFog.d(2099956908));
            TextView txtStatus = (TextView) toolBar.findViewById(np.NPFog.d(2099956909));
            txtStatus.setVisibility(View.VISIBLE);

            StringBuilder statusMessage = new StringBuilder();
            if(type == 0) {
                statusMessage.append(getString(np.NPFog.d(2100677837)));
            }
            else {
                statusMessage.append(getString(np.NPFog.d(2100676917)));
            }

            if(state == 1) {
                progressBar.setVisibility(View.GONE);
                statusMessage.append(" ").append(getString(np.NPFog.d(2100678396)));
            }
            else {
                progressBar.setVisibility(View.VISIBLE);
                statusMessage.append(" ").append(getString(np.NPFog.d(2100678397)));
            }

            txtStatus.setText(statusMessage.toString());
        }
    }

    /**
     * Sets the toolbar navigation icon to the avatar image, found as the Avatar Name preference
     * plus ".png" in the app data directory. It falls back to ic_login when the name is empty or
     * the file is missing, and it does nothing when the view is gone.
     */
    public final void updateAvatarIcon(Context contex) {
        final View parentView = getView();
        if(parentView == null)
            return;

        String userId = PreferencesUtils.getString(contex,"Avatar Name");
        Toolbar toolBar = (Toolbar) parentView.findViewById(np.NPFog.d(2099956907));

        if(FileUtils.isNotEmpty(userId)) {
            String fileName = TextJoiner.join(userId, ".png");
            String imagePath = PathJoiner.join(new StringBuilder().append(AppPaths.getDataDirectory(contex)), File.separator, fileName);

            File imageFile = new File(imagePath);
            if(imageFile.exists()) {
                // The target size is 40 dp in pixels, rounded half up. At density 2.5 this gives
                // 40 * 2.5 + 0.5 = 100.5, truncated to 100.
                int imagePixels = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
                Bitmap bitmap = DeviceUtils.loadScaledBitmap(imagePixels, imagePath);
                Drawable drawableIcon = new BitmapDrawable(getResources(), bitmap);
                toolBar.setNavigationIcon(drawableIcon);
                return;
            }
        }

        toolBar.setNavigationIcon(R.drawable.ic_login);
    }

    /**
     * Creates a FileListFragment for the given server and folder. It then commits a transaction
     * that places the fragment in main_container under a tag derived from folder.
     */
    public static void openFolder(FileListFragment2 fragment, ServerInfo server, Metadata folder) {
        Context context = fragment.requireContext();
        FileListFragment folderFragment = new FileListFragment();
        folderFragment.serverInfo = server;

        // For external storage, the root is loaded from the server's store and the passed folder
        // is ignored.
        if(ProtocolType.ProtocolTypeExternalStorage.equals(server.protocolType)) {
            RemoteFileProvider storeFactory = CacheMetaFactory.getFileProvider(context, server, null);
            folderFragment.currentFolder = (Metadata) storeFactory.getRoot().value;
        }
        else
            folderFragment.currentFolder = folder;

        String fragmentTag = DeviceUtils.getFragmentTag(folder);

        // Television uses the child manager, so the new fragment is nested in this one; other
        // devices use the parent's manager.
        FragmentManager manager = DeviceUtils.isTv(context) ? fragment.getChildFragmentManager() : fragment.getParentFragmentManager();
        // Begin the fragment transaction
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.main_container, folderFragment, fragmentTag);
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();

        // On television, this list and its children stop taking focus. focusEnabled keeps that
        // state so onViewCreated can restore it.
        if (DeviceUtils.isTv(fragment.getContext())) {
            fragment.focusEnabled = false;
            fragment.fileList.setFocusable(false);
            fragment.fileList.setFocusableInTouchMode(false);
            fragment.fileList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Refreshes the adapter row of the first entry whose path starts with the trash marker and
     * stops there. The items list itself is not changed.
     */
    public static void removeTrashEntry(FileListFragment2 fragment) {
        for(int i=0; i < fragment.items.size(); i++)
        {
            Metadata metadata = (Metadata) fragment.items.get(i);
            if(metadata.getPath().startsWith("$Owlfiles Trash ID$")) {
                fragment.adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /** Builds the root entries again, after a volume came or went. */
    public final void reloadRoots() {
        if (adapter == null || getContext() == null) {
            return;
        }
        items = buildRootItems();
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        int scrollXPos = 0;
        if (fileList.getLayoutManager() != null) {
            // The cast holds for both layout types because GridLayoutManager extends
            // LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fileList.getLayoutManager();
            scrollXPos = linearLayoutManager.findFirstVisibleItemPosition();
        }

        // Rebuilding the layout manager lets the column count follow the new rotation. A position
        // read from the old manager is restored only when it is above 0.
        applyLayoutManager(this.layoutType);
        adapter.layoutType = this.layoutType;
        fileList.setAdapter(this.adapter);
        if(scrollXPos > 0)
            fileList.scrollToPosition(scrollXPos);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();

        avatarStore = new ProgressCallback(context);
        WorkerObserver avatarObserver = new WorkerObserver(this);
        // Work is observed only if ProgressCallback already holds a work id. This fragment is the
        // lifecycle owner, so observation stops when it is destroyed.
        if(ProgressCallback.workId != null)
        {
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(ProgressCallback.workId).observe(this, avatarObserver);
        }

        String layoutName = PreferencesUtils.getString(context, "LAYOUT_TYPE");
        // An unknown stored name makes valueOf throw; the error is logged and the default grid
        // layout stays.
        if (layoutName != null && !layoutName.equals("")) {
            try {
                layoutType = LayoutManagerType.valueOf(layoutName);
            } catch (Exception ex){
                Log.e("[FileExplorer]", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Television devices inflate a separate layout.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(DeviceUtils.isTv(requireContext()) ? R.layout.tv_myfiles_fragment : np.NPFog.d(2100283795), container, false);
    }

    /**
     * Unregisters the listeners that onViewCreated registered for this API level. usbReceiver is
     * set to null so that a later onViewCreated registers it again.
     */
    @Override
    public final void onDestroy() {
        Context context = requireContext();
        if (Build.VERSION.SDK_INT >= 30) {
            if(storageCallback != null) {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                storageManager.unregisterStorageVolumeCallback(storageCallback);
            }
        } else {
            if(usbReceiver != null) {
                context.unregisterReceiver(usbReceiver);
                usbReceiver = null;
            }
        }

        if(trashReceiver != null)
            context.unregisterReceiver(trashReceiver);

        if(avatarReceiver != null) {
            context.unregisterReceiver(avatarReceiver);
        }

        // avatarStore is created in onCreate, so it is set by this point.
        avatarStore.release(this);

        super.onDestroy();
    }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      Context context = requireContext();

      final Toolbar topToolbar = (Toolbar) view.findViewById(np.NPFog.d(2099956907));
      // Television hides the toolbar, tablets show a sidebar icon, and phones show the avatar.
      if(DeviceUtils.isTv(context)) {
          topToolbar.setVisibility(View.GONE);
      }
      else if(DeviceUtils.isTablet(context)) {
          topToolbar.setNavigationIcon(R.drawable.ic_sidebar);
      } else {
          // Set the avatar icon
          updateAvatarIcon(context);
      }

      topToolbar.inflateMenu(R.menu.myfiles_option_menu);
      topToolbar.setNavigationOnClickListener(new NavigationClickListener(this, context, topToolbar));
      // add listeners
      topToolbar.setOnMenuItemClickListener(new MenuItemClickListener(this, 1));

      // fileList must be set before applyLayoutManager, which installs the layout manager on it.
      fileList = (RecyclerView) view.findViewById(np.NPFog.d(2099956905));

      applyLayoutManager(this.layoutType);

      items = this.buildRootItems();

      adapter = new FolderListAdapter(context);
      adapter.layoutType = this.layoutType;

      // The adapter's own dataset is cleared and refilled, so the adapter and items hold the same
      // entries in separate lists.
      ArrayList dataset = adapter.items;
      dataset.clear();
      dataset.addAll(items);
      adapter.actionListener = new ItemEventListener(this);
      fileList.setAdapter(adapter);
      // If avatarStore already has worker info, its status is shown at once.
      WorkInfo workerInfo = avatarStore.getWorkerInfo();
      if (workerInfo != null) {
          showWorkerProgress(workerInfo);
      }

      TextView btnAvatar = (TextView) view.findViewById(np.NPFog.d(2099956909));
      btnAvatar.setOnClickListener(new StatusClickListener(this));

      if(Build.VERSION.SDK_INT >= 30) {
          // Do the work that requires Android 11 (API level 30)
          storageCallback = new StorageVolumeListener(this);

          StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
          storageManager.registerStorageVolumeCallback(ContextCompat.getMainExecutor(context), storageCallback);
      }
      else {
          // The null check keeps the USB receiver from being registered twice when the view is
          // rebuilt before onDestroy.
          if(usbReceiver == null) {
              usbReceiver = new UsbStateReceiver(this);
              IntentFilter usbFilter = new IntentFilter("android.hardware.usb.action.USB_STATE");
              context.registerReceiver(this.usbReceiver, usbFilter,2);
          }
      }

      this.trashReceiver = new TrashUpdateReceiver(this);
      // A failure to register the trash receiver is logged and does not stop the rest of the
      // setup.
      try {
          IntentFilter trashFilter = new IntentFilter("com.alrinex.owlfiles.action.TRASH_UPDATED");
          context.registerReceiver(this.trashReceiver, trashFilter, 2);
      }
      catch(Exception ex) {
          Log.e("[FileExplorer]", ex.getMessage(), ex);
      }

      // Avatar update
      avatarReceiver = new AvatarUpdateReceiver(this);
      IntentFilter uploadFilter = new IntentFilter("com.alrinex.owlfiles.action.AVATAR_UPDATED");
      context.registerReceiver(avatarReceiver, uploadFilter, 2);

      // Outside television, back presses go to BackPressCallback for as long as the view
      // lifecycle lasts.
      if(!DeviceUtils.isTv(context))
          requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressCallback(this));

      // Reapplies the focus blocking that openFolder set before the view was rebuilt.
      if(!focusEnabled) {
          focusEnabled = false;
          fileList.setFocusable(false);
          fileList.setFocusableInTouchMode(false);
          fileList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      }
  }
}
