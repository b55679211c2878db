/*
 * Runs a file search on one server from a dialog and lists the results in a RecyclerView, with
 * buttons to select, copy, move and delete them. serverInfo must be set before the view is
 * created, either by the caller or from the saved bundle in onCreateView, because onViewCreated
 * reads its protocol type. The static startSearch cancels any earlier SearchWorker, reads the
 * scope radio group and submits a new worker to the executor. cancelSearch and onDismiss stop a
 * search only by setting the worker's cancelled flag. resolveMetadata, pickDestination and
 * confirmDelete take chosen items into download, destination-picking and delete-confirmation
 * flows.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import np.NPFog;

public class SearchDialogFragment extends DialogFragment {

    /**
     * Cached pool, so each search runs as its own task; nothing here interrupts a running worker,
     * and stopping depends on its cancelled flag.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public SearchWorker searchTask;
    public FolderAdapter fileAdapter;
    public List items;
    public ServerInfo serverInfo;
    public Metadata currentMetadata;
    public RemoteFileProvider fileOperations;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LayoutManagerType layoutType;
    public String query;
    public boolean hideControls;
    /**
     * Static, so one flag is shared by every instance of this dialog; startSearch sets it and
     * cancelSearch clears it.
     */
    public static boolean searching;

    public enum SearchScope {
        SearchThisFolder,
        SearchSubFolders,
        SearchAllFolders
    }

    public SearchDialogFragment() {
        // Grid is the default until onViewCreated reads a valid LAYOUT_TYPE preference.
        layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        hideControls = false;
    }

    /**
     * For each item, deletes its thumbnail file and a screen file beside its cache copy, named
     * from the cache path plus _screen. plus the extension. With a cache path ending photo.jpg and
     * extension jpg, the second file is photo.jpg_screen.jpg. Any exception ends the loop and is
     * logged, so the items after it are skipped.
     */
    public static void deleteThumbnails(SearchDialogFragment searchDialogFragment, List list) {
        Context requireContext = searchDialogFragment.requireContext();
        try {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Metadata metadata = (Metadata) it.next();
                FileUtils2.deleteFile(new File(CacheMetaFactory.getThumbnailMetadata(requireContext, metadata, searchDialogFragment.serverInfo).getPath()));
                Metadata cacheMetadata = CacheMetaFactory.getCacheMetadata(requireContext, metadata, searchDialogFragment.serverInfo, true);
                String extension = PathUtils.getExtension(cacheMetadata.getName());
                FileUtils2.deleteFile(new File(cacheMetadata.getPath() + "_screen." + extension));
            }
        } catch (Exception e) {
            Log.e("[AppLog]", e.getMessage(), e);
        }
    }

    public static void startSearch(SearchDialogFragment searchDialogFragment, String str) {
        // Any earlier worker is flagged cancelled first; a null query stops after that, so the
        // search stays stopped.
        searchDialogFragment.cancelSearch();
        if (str != null) {
            // Makes visible (0) the view that cancelSearch hides.
            searchDialogFragment.getView().findViewById(NPFog.d(2099956996)).setVisibility(0);
            searching = true;
            // Stored lowercased: a query of Report becomes report.
            searchDialogFragment.query = str.toLowerCase();
            // The adapter is emptied and reloaded only when it holds results, so an empty list is
            // not reloaded.
            if (searchDialogFragment.fileAdapter.items.size() > 0) {
                ArrayList arrayList = new ArrayList();
                searchDialogFragment.fileAdapter.setItems(arrayList);
                searchDialogFragment.fileAdapter.notifyDataSetChanged();
            }
            int checkedRadioButtonId = ((RadioGroup) searchDialogFragment.getView().findViewById(NPFog.d(2099957019))).getCheckedRadioButtonId();
            // The scope comes from the checked radio button. The sub-folders id maps to
            // SearchSubFolders, the all-folders id to SearchAllFolders, and anything else,
            // including -1 when nothing is checked, to SearchThisFolder.
            SearchWorker worker = new SearchWorker(searchDialogFragment, checkedRadioButtonId == R.id.search_scope_sub_folders ? SearchScope.SearchSubFolders : checkedRadioButtonId == R.id.search_scope_all_folders ? SearchScope.SearchAllFolders : SearchScope.SearchThisFolder);
            searchDialogFragment.searchTask = worker;
            searchDialogFragment.executor.submit(worker);
        }
    }

    /**
     * Only sets the worker's cancelled flag, so its thread keeps running until the worker reads
     * it. It also hides with INVISIBLE (4) the view startSearch shows, which keeps that view's
     * layout space.
     */
    public final void cancelSearch() {
        SearchWorker task = this.searchTask;
        if (task != null) {
            task.cancelled = true;
        }
        getView().findViewById(NPFog.d(2099956996)).setVisibility(4);
        searching = false;
    }

    /**
     * Builds a FileListFragment for the given folder on the same server. It queues that fragment
     * on the parent fragment manager in main_container, with a tag from DeviceUtils.getFragmentTag, and
     * then dismisses this dialog.
     */
    public final void openFolder(Metadata metadata) {
        FileListFragment fileListFragment = new FileListFragment();
        fileListFragment.serverInfo = this.serverInfo;
        fileListFragment.currentFolder = metadata;
        String tag = DeviceUtils.getFragmentTag(metadata);
        FragmentManager parentFragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        transaction.add(R.id.main_container, fileListFragment, tag);
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(tag);
        transaction.commit();
        dismiss();
    }

    /**
     * An empty selection shows a short toast asking for items and opens no picker. Otherwise the
     * list goes with DestinationPickedListener into a LocationPickerDialog, which uses
     * AppDialogFragmentTheme on phones and keeps its default style on tablets.
     */
    public final void pickDestination(ArrayList arrayList) {
        Context requireContext = requireContext();
        if (!arrayList.isEmpty()) {
            LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
            locationPickerDialog.callback = new DestinationPickedListener(this, arrayList);
            if (!DeviceUtils.isTablet(requireContext)) {
                locationPickerDialog.setStyle(0, R.style.AppDialogFragmentTheme);
            }
            locationPickerDialog.show(getParentFragmentManager(), "LocationPickerFragment");
            return;
        }
        Toast.makeText(requireContext, R.string.folderlist_please_select_items, 0).show();
    }

    /**
     * Puts the dialog into result-handling mode. It sets hideControls, gives the adapter selection
     * mode with an empty selection and reloads it, removes two views from layout with GONE (8),
     * including the scope radio group, and makes another view visible.
     */
    public final void showResultsView() {
        this.hideControls = true;
        FolderAdapter folderAdapter = this.fileAdapter;
        folderAdapter.selected.clear();
        folderAdapter.selectionMode = true;
        this.fileAdapter.selected.clear();
        this.fileAdapter.notifyDataSetChanged();
        View requireView = requireView();
        requireView.findViewById(NPFog.d(2099957009)).setVisibility(8);
        ((RadioGroup) requireView.findViewById(NPFog.d(2099957019))).setVisibility(8);
        requireView.findViewById(NPFog.d(2099956994)).setVisibility(0);
    }

    /**
     * Returns a local file for metadata through resultListener. The destination is a clone of the
     * cache metadata, with its extension stripped and marked as a folder. If extensionIndex gives
     * the dot in /cache/report.pdf, the folder is /cache/report, named report. The path is cut
     * only when that index lies inside it, so a negative index leaves the path unchanged.
     */
    public final void resolveMetadata(Metadata metadata, ResultListener resultListener) {
        ServerInfo localServer = new ServerDetailsDialog(getContext()).load("Local~InternalStorage");
        ArrayList arrayList = new ArrayList();
        arrayList.add(metadata);
        Metadata cacheMetadata = CacheMetaFactory.getCacheMetadata(getContext(), metadata, this.serverInfo, false);
        Metadata clone = cacheMetadata.clone();
        int index = PathUtils.extensionIndex(clone.getPath());
        if (index >= 0 && index < clone.getPath().length()) {
            clone.path = clone.getPath().substring(0, index);
            clone.setName(PathUtils.lastPathComponent(clone.path));
        }
        clone.isDirectory = true;
        TransferDialog progressDialog = new TransferDialog(getActivity());
        FileReadyCallback callback = new FileReadyCallback(this, progressDialog, resultListener, cacheMetadata);
        CacheMetaFactory.getFileProvider(getActivity(), this.serverInfo, null).getClass();
        // When a download is needed, a FileCopyTask copies from serverInfo into that folder on the
        // local internal storage server, with the progress dialog holding the task and
        // FileReadyCallback reporting later. Otherwise the cached copy is returned at once on the
        // calling thread.
        if (RemoteFileProvider.isDownloadNeeded(metadata, cacheMetadata)) {
            FileCopyTask fileCopyTask = new FileCopyTask(getActivity(), this.serverInfo, arrayList, localServer, clone);
            fileCopyTask.setListener(callback);
            progressDialog.task = fileCopyTask;
            fileCopyTask.start();
            progressDialog.showDialog();
            return;
        }
        resultListener.onResult(cacheMetadata);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        if (onCreateDialog.getWindow() != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, which removes the dialog's title bar.
            onCreateDialog.getWindow().requestFeature(1);
        }
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // serverInfo is read from the saved bundle when present; a missing entry keeps whatever
        // the caller set, and a read failure is only logged.
        if (bundle != null) {
            try {
                ServerInfo serverInfo2 = (ServerInfo) bundle.getParcelable("SAVED_STATE_INSTANCE_SERVER_INFO");
                if (serverInfo2 != null) {
                    this.serverInfo = serverInfo2;
                }
            } catch (Exception e) {
                Log.e("[AppLog]", e.getMessage(), e);
            }
        }
        return layoutInflater.inflate(NPFog.d(2100283886), viewGroup, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Dismissing also cancels any running search and clears the static searching flag.
        cancelSearch();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        try {
            ServerInfo serverInfo2 = this.serverInfo;
            if (serverInfo2 != null) {
                // Stored under the key onCreateView reads back; nothing is stored when serverInfo
                // is null.
                bundle.putParcelable("SAVED_STATE_INSTANCE_SERVER_INFO", serverInfo2);
            }
            super.onSaveInstanceState(bundle);
        } catch (Exception e) {
            Log.e("[AppLog]", e.getMessage(), e);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context requireContext = requireContext();
        this.fileOperations = CacheMetaFactory.getFileProvider(getActivity(), this.serverInfo, null);
        SearchView searchView = (SearchView) view.findViewById(NPFog.d(2099957023));
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryRefinementEnabled(false);
        ((RadioGroup) view.findViewById(NPFog.d(2099957019))).setOnCheckedChangeListener(new ScopeChangeListener(this, searchView));
        // serverInfo must be non-null here, because this read throws on null.
        ProtocolType protocolType = this.serverInfo.protocolType;
        // For these cloud protocol types, one scope radio button is removed from the layout.
        if (protocolType == ProtocolType.ProtocolTypeGoogleDrive || protocolType == ProtocolType.ProtocolTypeOneDrive || protocolType == ProtocolType.ProtocolTypeDropbox || protocolType == ProtocolType.ProtocolTypeBaidu || protocolType == ProtocolType.ProtocolTypeAliyun || protocolType == ProtocolType.ProtocolTypeMega || protocolType == ProtocolType.ProtocolTypePan115 || protocolType == ProtocolType.ProtocolTypePcloud || protocolType == ProtocolType.ProtocolTypeBox) {
            ((RadioButton) view.findViewById(NPFog.d(2099957021))).setVisibility(8);
        }
        searchView.setOnQueryTextListener(new QueryListener(this));
        searchView.requestFocus();
        this.recyclerView = (RecyclerView) view.findViewById(NPFog.d(2099956206));
        this.fileAdapter = new FolderAdapter(this.serverInfo, getActivity());
        String savedLayout = PreferencesUtils.getString(requireContext, "LAYOUT_TYPE");
        // A null or empty LAYOUT_TYPE keeps the grid default; an unknown name makes valueOf throw,
        // which is logged and also keeps the default.
        if (!(savedLayout == null || savedLayout.equals(""))) {
            try {
                this.layoutType = LayoutManagerType.valueOf(savedLayout);
            } catch (Exception e) {
                Log.e("[AppLog]", e.getMessage(), e);
            }
        }
        // Placeholder that both branches below replace.
        this.layoutManager = new LinearLayoutManager(requireContext());
        Activity activity = requireActivity();
        // Grid columns are 3 on a phone in portrait, 4 on a phone in landscape or a tablet in
        // portrait, and 6 on a tablet in landscape. Rotations 1 and 3 are Surface.ROTATION_90 and
        // ROTATION_270.
        int i = 3;
        if (this.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
            Display defaultDisplay = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
            if (DeviceUtils.isTablet(activity)) {
                i = (defaultDisplay.getRotation() == 1 || defaultDisplay.getRotation() == 3) ? 6 : 4;
            } else if (defaultDisplay.getRotation() == 1 || defaultDisplay.getRotation() == 3) {
                i = 4;
            }
            this.layoutManager = new GridLayoutManager(requireContext(), i);
            this.layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        } else {
            this.layoutManager = new LinearLayoutManager(requireContext());
            this.layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }
        this.recyclerView.setLayoutManager(this.layoutManager);
        FolderAdapter folderAdapter = this.fileAdapter;
        // The adapter is given the chosen layout type and has its header turned off before it is
        // attached.
        folderAdapter.layoutType = this.layoutType;
        folderAdapter.hasHeader = false;
        this.recyclerView.setAdapter(folderAdapter);
        this.fileAdapter.listener = new SearchResultsAdapter(this);
        ((ImageButton) view.findViewById(NPFog.d(2099957232))).setOnClickListener(new SearchSelectButtonListener(this));
        ((ImageButton) view.findViewById(NPFog.d(2099957016))).setOnClickListener(new SearchCopyButtonListener(this));
        ((ImageButton) view.findViewById(NPFog.d(2099957006))).setOnClickListener(new SearchMoveButtonListener(this));
        ((ImageButton) view.findViewById(NPFog.d(2099957007))).setOnClickListener(new ClickDispatcher(this, 1));
        ((ImageButton) view.findViewById(NPFog.d(2099957010))).setOnClickListener(new SearchDeleteButtonListener(this));
    }

    /**
     * Does nothing for a null or empty list. Otherwise the message joins two strings with a space;
     * OK hands the list and context to DeleteConfirmListener, while Cancel uses DismissListener.
     */
    public final void confirmDelete(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            String string = getString(NPFog.d(2100676946));
            String string2 = getString(NPFog.d(2100676848));
            String str = string + " " + string2;
            Context requireContext = requireContext();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext);
            dialogBuilder.setTitle(R.string.confirm);
            dialogBuilder.setMessage(str);
            dialogBuilder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, arrayList, requireContext)).setNegativeButton(R.string.cancel, new NoOpDialogClickListener()).create().show();
        }
    }
}
