/*
 * Picks a destination folder on any storage root or saved connection. It first lists the servers;
 * a server opens at its root, a folder opens on tap, "Up" goes to the parent (or back to the
 * servers), and OK hands the folder shown and its server to callback. Folders are listed in the
 * background through the server's provider. allowSameLocation is kept for its callers: the
 * picker is not told where the items come from.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * callback must be set before OK is tapped, since it is called without a null check.
 */
public final class LocationPickerDialog extends DialogFragment {
    public String title;
    public boolean allowSameLocation = true;
    public MetadataCallback2 callback;

    /**
     * servers and folders run parallel to the rows of names: a row position indexes servers while
     * no server is open, and folders once one is.
     */
    private final ArrayList<ServerInfo> servers = new ArrayList<>();
    private final ArrayList<Metadata> folders = new ArrayList<>();
    /**
     * A null server means the server list is showing; folder is the folder currently listed.
     */
    private ServerInfo server;
    private Metadata folder;
    private ArrayAdapter<String> names;
    private TextView pathView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_picker, container, false);
        ((TextView) view.findViewById(R.id.location_picker_title))
                .setText(title != null ? title : getString(R.string.picker_pick_a_folder));
        pathView = view.findViewById(R.id.location_picker_path);
        names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.location_picker_list);
        list.setAdapter(names);
        list.setOnItemClickListener((parent, item, position, id) -> {
            // With no server open, the tapped row is a server. Its root is fetched in the
            // background before it becomes the current server.
            if (server == null) {
                ServerInfo picked = servers.get(position);
                RemoteFileProvider provider = CacheMetaFactory.getFileProvider(requireContext(), picked, null);
                TaskDispatcher.execute(() -> {
                    Result root = provider.getRoot();
                    TaskDispatcher.post(() -> {
                        // A failed or empty root result leaves the server list showing; isAdded
                        // skips the update if the dialog closed meanwhile.
                        if (root.success && root.value != null && isAdded()) {
                            server = picked;
                            open((Metadata) root.value);
                        }
                    });
                });
            } else {
                open(folders.get(position));
            }
        });
        view.findViewById(R.id.location_picker_up).setOnClickListener(v -> {
            // Up follows the parent links set when folders are listed; a folder with no parent
            // link returns to the server list.
            if (folder != null && folder.parent != null) {
                open(folder.parent);
            } else {
                showServers();
            }
        });
        view.findViewById(R.id.location_picker_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.location_picker_ok).setOnClickListener(v -> {
            // OK does nothing while the server list is showing.
            if (folder != null) {
                callback.onMetadataLoaded(folder, server);
                dismiss();
            }
        });
        showServers();
        return view;
    }

    private void showServers() {
        server = null;
        folder = null;
        servers.clear();
        ServerDetailsDialog store = new ServerDetailsDialog(requireContext());
        // Storage roots come first, each loaded by its id, followed by every saved connection.
        for (String id : PreferenceStore.getStorageRoots(requireContext()).keySet()) {
            servers.add(store.load(id));
        }
        servers.addAll(store.getAll());
        names.clear();
        for (ServerInfo info : servers) {
            names.add(info.displayName);
        }
        pathView.setText("");
    }

    private void open(Metadata target) {
        folder = target;
        // The path line shows the server name and folder path right away, before the listing
        // arrives.
        pathView.setText(server.displayName + " " + target.getPath());
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(requireContext(), server, null);
        TaskDispatcher.execute(() -> {
            Result result = provider.getDetails(target);
            TaskDispatcher.post(() -> {
                // Drops a listing that arrives after another folder was opened or after the dialog
                // closed, so a slow reply cannot overwrite a newer one.
                if (folder != target || !isAdded()) {
                    return;
                }
                folders.clear();
                names.clear();
                // On failure the list stays empty while the path still names the folder, so OK can
                // still pick it.
                if (result.success) {
                    for (Metadata child : (List<Metadata>) result.value) {
                        // Only folders are listed, and names starting with a dot are left out;
                        // each kept folder gets its parent link for Up.
                        if (child.isDirectory && !child.getName().startsWith(".")) {
                            child.parent = target;
                            folders.add(child);
                            names.add(child.getName());
                        }
                    }
                }
            });
        });
    }
}
