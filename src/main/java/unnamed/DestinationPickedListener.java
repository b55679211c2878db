package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/** The folder picked for search results' "copy to": the items are queued for copying
 * there, with the transfer dialog shown. */
public final class DestinationPickedListener implements MetadataCallback2 {
    public final SearchDialogFragment fragment;
    public final ArrayList items;

    public DestinationPickedListener(SearchDialogFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        TransferDialog transferDialog = new TransferDialog(fragment.requireActivity());
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.activeDialog = transferDialog;
        taskManager.addTask(new FileCopyTask(fragment.requireContext(), fragment.serverInfo, items, serverInfo, metadata));
        transferDialog.showDialog();
    }
}
