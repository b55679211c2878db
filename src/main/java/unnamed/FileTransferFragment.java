package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;

/**
 * The transfers list: each queued or running job with its source and target servers, its state
 * and how far it has got; it follows the queue while shown. Cancel stops every job.
 */
public final class FileTransferFragment extends DialogFragment {
    private ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        refresh();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.transfer_copying)
                .setView(list)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    for (NotifyTarget task : new ArrayList<>(TaskManager.getInstance().tasks)) {
                        task.cancel();
                    }
                })
                .setPositiveButton(R.string.hide, null)
                .create();
    }

    /** Rewrites the rows from the queue; called by TaskManager as jobs move. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (NotifyTarget task : new ArrayList<>(TaskManager.getInstance().tasks)) {
            SyncProgress progress = task.getProgress();
            String from = task.getSourceServer() != null ? task.getSourceServer().displayName : "";
            String to = task.getTargetServer() != null ? task.getTargetServer().displayName : "";
            String line = from + " → " + to + "  " + task.getState();
            if (progress != null && progress.fileCount > 0) {
                line += "  " + progress.filesDone + "/" + progress.fileCount;
            }
            adapter.add(line);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TaskManager.getInstance().transferFragment == this) {
            TaskManager.getInstance().transferFragment = null;
        }
    }
}
