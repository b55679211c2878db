/*
 * Long-press handler for a location row. It looks up the row's Metadata in the fragment's item
 * list, then shows a popup menu with an empty-trash action for trash entries or an eject action
 * for removable storage.
 */
package unnamed;

import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

public final class FileLongClickListener implements View.OnLongClickListener {
  public final FolderViewHolder owner;

  public FileLongClickListener(FolderViewHolder owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onLongClick(View view){
    FolderViewHolder owner = this.owner;
    int position = owner.getBindingAdapterPosition();
    FileListFragment2 fragment = ((ItemEventListener) owner.adapter.actionListener).fragment;
    Metadata metadata = (Metadata) fragment.items.get(position);
    // Trash entries are recognized by this path prefix and checked first, so they never reach the
    // removable-storage test.
    if (metadata.getPath().startsWith("$Owlfiles Trash ID$")) {
      PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
      // Menu icons are enabled only on Android 10 and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        popup.setForceShowIcon(true);
      }
      Menu menu = popup.getMenu();
      popup.getMenuInflater().inflate(R.menu.trash_context_menu_2, menu);
      menu.findItem(R.id.trash_context_empty).setOnMenuItemClickListener(new EmptyTrashClickListener(fragment));
      popup.show();
      return true;
    } else if (PreferenceStore.isRemovableStorage(metadata.getPath())) {
      String volumePath = metadata.getPath();
      // requireActivity throws if the fragment is detached, whereas the trash branch uses
      // getActivity.
      PopupMenu popup = new PopupMenu(fragment.requireActivity(), view);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        popup.setForceShowIcon(true);
      }
      Menu menu = popup.getMenu();
      popup.getMenuInflater().inflate(R.menu.removable_storage_context_menu, menu);
      menu.findItem(R.id.removable_storage_context_eject).setOnMenuItemClickListener(new StorageSettingsClickListener(fragment, metadata.serverId));
      popup.show();
    }
    // Returns true in every case, so the long press is consumed even when no menu is shown.
    return true;
  }
}
