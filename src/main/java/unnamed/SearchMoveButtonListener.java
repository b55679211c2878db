/*
 * Handles the move button in the search dialog. It takes a snapshot of the selected results and
 * opens a folder picker. The chosen folder and server reach a callback, which queues the move as a
 * transfer task and shows the transfer dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;

/**
 * The search dialog's move button: the selected results are moved to a picked folder (not the
 * one they are in), with the transfer dialog shown.
 */
public final class SearchMoveButtonListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public SearchMoveButtonListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The copy fixes which items move, even if the selection changes while the picker is open.
        ArrayList items = new ArrayList(fragment.fileAdapter.selected);
        if (items.isEmpty()) {
            Toast.makeText(fragment.requireContext(), R.string.folderlist_please_select_items, Toast.LENGTH_SHORT).show();
            return;
        }
        LocationPickerDialog picker = new LocationPickerDialog();
        // The folder the items are already in cannot be picked as the target.
        picker.allowSameLocation = false;
        // Runs when a folder is chosen. The task gets the source server from the fragment and the
        // target server from the picker, so items can move between servers.
        picker.callback = (folder, server) -> {
            TransferDialog transferDialog = new TransferDialog(fragment.requireActivity());
            TaskManager taskManager = TaskManager.getInstance();
            // The dialog is registered as the task manager's active one before the task is added.
            taskManager.activeDialog = transferDialog;
            taskManager.addTask(new ObservableModel(fragment.requireContext(), fragment.serverInfo, items, server, folder));
            transferDialog.showDialog();
        };
        // On phones the picker uses the app's dialog theme. Tablets keep the default style.
        if (!DeviceUtils.isTablet(fragment.requireContext())) {
            picker.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        picker.show(fragment.getParentFragmentManager(), "LocationPickerFragment");
    }
}
