/*
 * Dialog fragment that lists a local folder and lets the user pick files, or folders when
 * selectingFolders is set. onViewCreated wires up the list adapter, the buttons and the fragment
 * manager, then calls loadFiles. loadFiles checks storage permission, lists the folder through the
 * cache factory for the local internal storage server, filters hidden entries and sorts by name.
 * Clicks go through onItemClicked, which updates selectedItems and refreshes the adapter. The
 * configuration fields must be set before the view is created, because onViewCreated reads
 * currentPath and confirmLabel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import np.NPFog;

public class FilePickerDialogFragment extends DialogFragment {
   public boolean multiSelect = false;
   public boolean selectingFolders = false;
   public String confirmLabel = null;
   /**
    * Empty means no folder has been chosen yet; loadFiles replaces it with the external storage
    * root, and onViewCreated shows a default title.
    */
   public String currentPath = "";
   /**
    * Created in onViewCreated; loadFiles and onItemClicked both call it, so they need the view to
    * exist first.
    */
   public LocalFileAdapter adapter;
   public FragmentManager fragmentManager;
   /**
    * Rebuilt on every successful loadFiles and replaced with an empty list when listing fails.
    */
   public List files = new ArrayList();
   public FilePickerListener rootFolder = null;
   /**
    * Holds the clicked Metadata items; contains and remove match items through Metadata equality.
    */
   public final ArrayList selectedItems = new ArrayList();
   /**
    * Registered during construction because AndroidX requires result launchers to be registered
    * before the fragment is created.
    */
   public final ActivityResultLauncher<String> filePickerLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new BooleanConsumer(this));

   /**
    * Directories are ignored unless selectingFolders is set. In multi-select mode a click toggles
    * the item, so clicking A, then B, then A leaves only B. In single mode the list is cleared
    * first, leaving just the clicked item.
    */
   public static void onItemClicked(FilePickerDialogFragment fpdf, Metadata md) {
      ArrayList list = fpdf.selectedItems;
      if(!md.isDirectory || fpdf.selectingFolders) {
         if(fpdf.multiSelect) {
            if(list.contains(md)) {
               list.remove(md);
            } else {
               list.add(md);
            }
         } else {
            list.clear();
            list.add(md);
         }

         fpdf.adapter.notifyDataSetChanged();
      }
   }

   /**
    * When this fragment sits inside another DialogFragment, the parent is dismissed, so the whole
    * nested dialog closes rather than only this child.
    */
   public final void dismissDialog() {
      if(this.getParentFragment() instanceof DialogFragment) {
         ((DialogFragment)this.getParentFragment()).dismiss();
      } else {
         this.dismiss();
      }
   }

   /**
    * Lists currentPath into files and refreshes the adapter. Without storage access it posts a
    * permission request to the main thread after 500 ms and returns without listing, leaving files
    * unchanged.
    */
   public final void loadFiles() {
      // Only an empty path is given a default; a path that is already set is kept as it is.
      if(FileUtils.isNullOrEmpty(this.currentPath) && Environment.getExternalStorageDirectory() != null) {
         this.currentPath = Environment.getExternalStorageDirectory().getPath();
      }

      Context context = this.requireContext();
      // Android 11+ outside of TVs checks storage access; otherwise the write permission is required.
      if(Build.VERSION.SDK_INT >= 30 && !context.getPackageManager().hasSystemFeature("android.software.leanback")) {
         if(!Environment.isExternalStorageManager()) {
            (new Handler(Looper.getMainLooper())).postDelayed(new StorageAccessRequest(context, 0), 500L);
            return;
         }
      } else if(ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
         (new Handler(Looper.getMainLooper())).postDelayed(new WritePermissionRequest(this, context), 500L);
         return;
      }

      ServerInfo serverInfo = (new ServerDetailsDialog(context)).load("Local~InternalStorage");
      Metadata folder = Metadata.fromPath(this.currentPath, Boolean.valueOf(true));
      try {
         Result result = CacheMetaFactory.getFileProvider(this.requireContext(), serverInfo, null).getDetails(folder);
         if(result.success && result.value != null) {
            List list = (List)result.value;
            Context ctx = this.getContext();
            // Hidden entries are filtered out unless the show_hidden_files preference is on; when
            // there is no context, the filter still applies.
            if(ctx == null || !PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("show_hidden_files", false)) {
               ArrayList visible = new ArrayList();
               for(Metadata item : (List<Metadata>)list) {
                  // An entry counts as hidden if it is flagged hidden or its name starts with a
                  // dot, so .nomedia is dropped even when isHidden is false.
                  boolean hidden = item.hidden;
                  if(item.name != null && item.name.startsWith(".")) {
                     hidden = true;
                  }

                  if(!hidden) {
                     visible.add(item);
                  }
               }

               list = visible;
            }

            // Sorting happens after filtering, so the adapter sees the final order.
            DeviceUtils.sortItems((ArrayList<Metadata>) list, SortType.SortByName, SortOrder.SortOrderAscending, true);
            this.files = list;
         } else {
            // On failure the list is emptied and a toast reports it.
            this.files = new ArrayList();
            Toast.makeText(this.getActivity(), R.string.folderlist_failed_to_get_contents, 1).show();
         }

         this.adapter.notifyDataSetChanged();
         // On television devices the list is made focusable, including in touch mode, and then
         // requests focus.
         if(DeviceUtils.isTv(this.getContext()) && this.getView() != null) {
            ListView listView = ((ListView)this.getView().findViewById(NPFog.d(2099956704)));
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
            listView.setDescendantFocusability(262144);
            listView.requestFocus();
         }
      } catch (Exception e) {
         Log.e("[AppLog]", e.getMessage(), e);
      }
   }

   @Override
   public final Dialog onCreateDialog(Bundle bundle) {
      Dialog dialog = super.onCreateDialog(bundle);
      if(dialog.getWindow() != null) {
         dialog.getWindow().requestFeature(1);
      }

      return dialog;
   }

   @Nullable
   @Override
   public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
      return layoutInflater.inflate(NPFog.d(2100283470), viewGroup, false);
   }

   @Override
   public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      // The title shows the last path segment of currentPath, or a default pick-files string when
      // the path is empty.
      TextView tv = (TextView)view.findViewById(NPFog.d(2099956707));
      if(FileUtils.isNullOrEmpty(this.currentPath)) {
         tv.setText(R.string.picker_pick_files);
      } else {
         tv.setText((new File(this.currentPath)).getName());
      }

      // A picker nested in a DialogFragment uses its parent's manager; otherwise it uses its own
      // child manager.
      if(this.getParentFragment() instanceof DialogFragment) {
         this.fragmentManager = this.getParentFragmentManager();
      } else {
         this.fragmentManager = this.getChildFragmentManager();
      }

      ListView lv = (ListView)view.findViewById(NPFog.d(2099956704));
      // The adapter must exist before loadFiles runs, because loadFiles calls notifyDataSetChanged
      // on it.
      this.adapter = new LocalFileAdapter(this);
      lv.setAdapter(this.adapter);
      lv.setOnItemClickListener(new FileItemClickListener(this));
      ImageButton ib = (ImageButton)view.findViewById(NPFog.d(2099956714));
      // The image button is hidden on television devices but still gets its listener.
      if(DeviceUtils.isTv(this.getContext())) {
         ib.setVisibility(8);
      }

      ib.setOnClickListener(new ImageButtonClickListener(this));
      ((Button)view.findViewById(NPFog.d(2099956715))).setOnClickListener(new DialogButtonListener(this, 0));
      Button bta = (Button)view.findViewById(NPFog.d(2099956706));
      // A null or empty confirmLabel keeps the layout's default button text.
      if(!FileUtils.isNullOrEmpty(this.confirmLabel)) {
         bta.setText(this.confirmLabel);
      }
      bta.setOnClickListener(new ConfirmClickListener(this));
      // Loading runs last, after the adapter and every listener are in place.
      this.loadFiles();
   }

}
