package unnamed;

import android.view.View;
import android.widget.Toast;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;
import java.util.List;

import np.NPFog;

/**
 * A folder listing in the server folder picker finished: on success the folder becomes the
 * picker's current one and its subfolders fill the list; a login error (code 3) asks for the
 * login again, any other failure is toasted.
 */
public final class MetadataLoadCallback extends BitmapDecoder {
    public final ServerFolderPickerDialog picker;
    public final Metadata folder;

    public MetadataLoadCallback(ServerFolderPickerDialog picker, Metadata folder) {
        this.picker = picker;
        this.folder = folder;
    }

    @Override
    public void onTransferResult(LoadStatus status, Object result) {
        View view = picker.getView();
        if (view == null) {
            return;
        }
        view.findViewById(NPFog.d(2099956464)).setVisibility(View.GONE);
        if (status == LoadStatus.Successed && result instanceof List) {
            picker.metadata = folder;
            ArrayList<Metadata> folders = new ArrayList<>();
            for (Metadata item : (List<Metadata>) result) {
                if (item.isDirectory && !item.hidden) {
                    item.parent = folder;
                    folders.add(item);
                }
            }
            DeviceUtils.sortItems(folders, SortType.SortByName, SortOrder.SortOrderAscending, true);
            picker.entries.clear();
            picker.entries.addAll(folders);
            picker.adapter.notifyDataSetChanged();
        } else if (result instanceof CodedException && ((CodedException) result).code == 3) {
            picker.showLoginDialog((CodedException) result);
        } else {
            Toast.makeText(picker.getContext(), R.string.folderlist_failed_to_get_contents, Toast.LENGTH_SHORT).show();
        }
    }
}
