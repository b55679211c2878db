/*
 * Adapter that shows a list of Metadata folder entries as grid or list cells, chosen by
 * layoutType. onCreateViewHolder inflates the layout for that type, and onBindViewHolder looks up
 * the view IDs of the same layout. A holder must therefore be bound under the layoutType it was
 * created with. Binding fills the name, date and icon, maps known names and server IDs to fixed
 * strings and drawables, and starts background loaders for USB, main-storage and trash entries.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import np.NPFog;

public final class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items = new ArrayList();
    public LayoutManagerType layoutType;
    public ItemActionListener actionListener;
    public final Context context;
    public final DateFormat dateFormat = DateFormat.getDateInstance();

    public FolderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int i) {
        FolderViewHolder holder = (FolderViewHolder) itemHolder;
        Metadata metadata = (Metadata) this.items.get(i);
        // The server record is looked up anew on every bind, through a fresh ServerDetailsDialog,
        // and is used only for the fallback icon.
        ServerInfo serverInfo = (metadata.serverId == null ? null : new ServerDetailsDialog(this.context).load(metadata.serverId));
        FolderListAdapter adapter = holder.adapter;
        View cell = holder.cellView;
        TextView nameView;
        TextView dateView;
        // Each layout has its own view IDs; in either layout three extra views are hidden with
        // GONE.
        if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
            nameView = (TextView) cell.findViewById(NPFog.d(2099956235));
            dateView = (TextView) cell.findViewById(NPFog.d(2099956233));
            cell.findViewById(NPFog.d(2099956238)).setVisibility(8);
            cell.findViewById(NPFog.d(2099956239)).setVisibility(8);
            cell.findViewById(NPFog.d(2099956234)).setVisibility(8);
        } else {
            nameView = (TextView) cell.findViewById(NPFog.d(2099956226));
            dateView = (TextView) cell.findViewById(NPFog.d(2099956224));
            cell.findViewById(NPFog.d(2099956229)).setVisibility(8);
            cell.findViewById(NPFog.d(2099956230)).setVisibility(8);
            cell.findViewById(NPFog.d(2099956225)).setVisibility(8);
        }
        long lastModified = metadata.lastModified;
        // A zero or negative timestamp is not shown: media-store entries get a fixed label, and
        // other entries keep whatever the date view already held, which the background loaders may
        // fill in.
        if (lastModified > 0) {
            dateView.setText(adapter.dateFormat.format(new Date(lastModified)));
        } else if (metadata.protocolType.equals(ProtocolType.ProtocolTypeMediaStore)) {
            dateView.setText(R.string.folderlist_media_store);
        }
        String name = metadata.getName();
        // USB storage is tested first, so a USB entry keeps its raw name even if it matches one of
        // the fixed names below; USB and main-storage entries also load details in the background.
        if (PreferenceStore.isExternalStorageId(metadata.serverId)) {
            nameView.setText(name);
            TaskDispatcher.execute(new MainStorageDetailLoader(holder, metadata, dateView));
        } else if ("MainStorage".equals(name)) {
            nameView.setText(R.string.home_main_storage);
            TaskDispatcher.execute(new MainStorageDetailLoader(holder, metadata, dateView));
        } else if ("Download".equals(name)) {
            nameView.setText(R.string.favorites_downloads);
        } else if ("DCIM".equals(name)) {
            nameView.setText(R.string.camera_roll);
        } else if ("Pictures".equals(name)) {
            nameView.setText(R.string.home_pictures);
        } else {
            nameView.setText(name);
        }
        ImageView iconView;
        if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
            iconView = (ImageView) cell.findViewById(NPFog.d(2099956236));
        } else {
            iconView = (ImageView) cell.findViewById(NPFog.d(2099956227));
        }
        // Trash means a local folder whose path starts with the fixed trash marker; it is checked
        // after USB and main storage, so those keep their own icons.
        boolean isTrash = ProtocolType.ProtocolTypeLocal.equals(metadata.protocolType) && metadata.isDirectory
                && metadata.getPath().startsWith("$Owlfiles Trash ID$");
        if (PreferenceStore.isExternalStorageId(metadata.serverId)) {
            iconView.setImageResource(R.drawable.folder_usb);
            TaskDispatcher.execute(new UsbIconLoader(holder, metadata, iconView));
        } else if ("MainStorage".equals(name)) {
            iconView.setImageResource(R.drawable.folder_mainstorage);
        } else if (isTrash) {
            iconView.setImageResource(R.drawable.trash);
            TrashCleaner trashCleaner = new TrashCleaner(adapter.context);
            TaskDispatcher.execute(new TrashIconLoader(trashCleaner, iconView));
        } else if ("MEDIA_STORE_IMAGES".equals(metadata.serverId)) {
            iconView.setImageResource(R.drawable.folder_pictures);
        } else if ("MEDIA_STORE_VIDEOS".equals(metadata.serverId)) {
            iconView.setImageResource(R.drawable.folder_videos);
        } else if ("MEDIA_STORE_AUDIOS".equals(metadata.serverId)) {
            iconView.setImageResource(R.drawable.folder_audios);
        } else if ("MEDIA_STORE_DOCUMENTS".equals(metadata.serverId)) {
            iconView.setImageResource(R.drawable.folder_documents);
        } else {
            // Entries that match none of the cases get an icon from IconResolver, based on both
            // the item and its server record.
            iconView.setImageResource(IconResolver.folderIcon(metadata, serverInfo));
        }
        // New listeners replace any set by an earlier bind of this recycled cell.
        cell.setOnClickListener(new FolderClickListener(holder));
        cell.setOnLongClickListener(new FileLongClickListener(holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false uses the parent only for layout parameters and returns
        // the cell itself.
        View view = this.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folderlist_cell_grid, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folderlist_cell_list, viewGroup, false);
        return new FolderViewHolder(this, view);
    }
}
