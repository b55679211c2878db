/*
 * Shows the host dialog's files list as picker rows. Each row has the entry's name, a folder or
 * type icon, and a check mark that follows host.selectedItems. The adapter keeps no data of its
 * own: count, items and selection state are all read from the host each time a row is built, so a
 * row only shows host changes when it is rebuilt.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import np.NPFog;

public final class LocalFileAdapter extends BaseAdapter {
    public final FilePickerDialogFragment host;

    public LocalFileAdapter(FilePickerDialogFragment host) {
        this.host = host;
    }

    @Override
    public final int getCount() {
        // Reads host.files live, so every position the list asks for must be inside that list at
        // call time.
        return this.host.files.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.host.files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position is used as the ID, so IDs change whenever entries are inserted or
        // removed.
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        try {
            // A row is inflated only when there is no recycled view; a reused row keeps its old
            // views, and name, icon and check image are rewritten below for the new position.
            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.host.getActivity());
                itemView = inflater.inflate(R.layout.localfile_picker_item, parent, false);
            }

            TextView nameView = (TextView)itemView.findViewById(NPFog.d(2099956717));
            Metadata metadata = (Metadata)this.host.files.get(position);
            nameView.setText(metadata.getName());
            ImageView imageView = (ImageView)itemView.findViewById(NPFog.d(2099956718));
            // Directories always get the blank folder icon; files get an icon chosen by
            // IconResolver from the file name.
            if(metadata.isDirectory) {
                imageView.setImageResource(R.drawable.folder_blank);
            } else {
                imageView.setImageResource(IconResolver.fileIcon(metadata.getName()));
            }

            imageView = (ImageView)itemView.findViewById(NPFog.d(2099956719));
            // The check mark only receives a click listener for directories while the host is
            // selecting folders.
            if(this.host.selectingFolders && metadata.isDirectory) {
                imageView.setOnClickListener(new FolderCheckListener(this, metadata));
            }

            // Folders only get a check box while folders are being selected
            if(metadata.isDirectory && !this.host.selectingFolders) {
                // 8 is View.GONE and 0 below is View.VISIBLE. With selectingFolders false, a
                // directory row has no check mark and a file row shows one.
                imageView.setVisibility(8);
            } else {
                imageView.setVisibility(0);
                // The checked state depends on Metadata equality, because contains compares
                // entries with equals.
                if(this.host.selectedItems.contains(metadata)) {
                    imageView.setImageResource(R.drawable.ic_circle_box_checked);
                } else {
                    imageView.setImageResource(R.drawable.ic_circle_box);
                }
            }
        } catch (Exception e) {
            // A failure while binding is logged under the "[FileBrowser]" tag, and the row is
            // still returned as far as it was filled.
            Log.e("[FileBrowser]", e.getMessage(), e);
        }

        return itemView;
    }
}
