/*
 * The settings of a file sync, new or existing (sync): the local folder, the remote folder, the
 * direction and whether files deleted on one side are kept on the other. OK stores them through
 * StatusNotifier and tells the host.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * Dialog that edits one sync. The host passed in is told through onSyncSaved once the sync has
 * been stored.
 */
public final class NewSyncDialogFragment extends DialogFragment {
    public final NewSyncHost host;
    /**
     * Set this before the dialog is shown to edit an existing sync; when it is null, the dialog
     * fills in a new PreviewInfo.
     */
    public PreviewInfo sync;

    public NewSyncDialogFragment(NewSyncHost host) {
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Folder picks are written into item as soon as they are made, but only OK stores item.
        PreviewInfo item = sync != null ? sync : new PreviewInfo();
        View view = requireActivity().getLayoutInflater().inflate(R.layout.sync_settings, null);
        Button local = view.findViewById(R.id.sync_settings_local);
        Button remote = view.findViewById(R.id.sync_settings_remote);
        RadioGroup direction = view.findViewById(R.id.sync_settings_direction);
        CheckBox keepDeleted = view.findViewById(R.id.sync_settings_keep_deleted);
        // Only localFolder is checked here, so an existing sync is expected to carry the remote
        // server and folder as well.
        if (item.localFolder != null) {
            local.setText(item.localFolder.getPath());
            remote.setText(item.remoteServer.displayName + " " + item.remoteFolder.getPath());
        }
        // The two one-way values select their own radio buttons, and any other direction selects
        // two ways.
        direction.check(item.direction == SyncDirection.FromLocalToRemote ? R.id.sync_settings_to_remote
                : item.direction == SyncDirection.FromRemoteToLocal ? R.id.sync_settings_to_local
                : R.id.sync_settings_two_ways);
        keepDeleted.setChecked(item.keepDeletedFiles);
        local.setOnClickListener(v -> pick(R.string.sync_pick_local_folder, (folder, server) -> {
            item.localServer = server;
            item.localFolder = folder;
            local.setText(folder.getPath());
        }));
        remote.setOnClickListener(v -> pick(R.string.sync_pick_remote_folder, (folder, server) -> {
            item.remoteServer = server;
            item.remoteFolder = folder;
            remote.setText(server.displayName + " " + folder.getPath());
        }));
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.sync_settings_title)
                .setView(view).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
        // The OK listener is replaced after the dialog is shown so that an incomplete form keeps
        // the dialog open. The builder's own button listener would close it on any tap.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (item.localFolder == null || item.remoteFolder == null) {
                Toast.makeText(requireContext(), R.string.sync_settings_incomplete, Toast.LENGTH_SHORT).show();
                return;
            }
            int checked = direction.getCheckedRadioButtonId();
            // This is the reverse of the mapping at creation: any checked id other than the two
            // one-way buttons saves TwoWays.
            item.direction = checked == R.id.sync_settings_to_remote ? SyncDirection.FromLocalToRemote
                    : checked == R.id.sync_settings_to_local ? SyncDirection.FromRemoteToLocal : SyncDirection.TwoWays;
            item.keepDeletedFiles = keepDeleted.isChecked();
            // The sync is stored before the host is told, so the host's refresh sees it.
            new StatusNotifier(requireContext()).save(item);
            host.onSyncSaved();
            dismiss();
        }));
        return dialog;
    }

    /**
     * Opens a location picker with the given title. Once the user picks, it calls callback with
     * the folder and its server.
     */
    private void pick(int title, MetadataCallback2 callback) {
        LocationPickerDialog picker = new LocationPickerDialog();
        picker.title = getString(title);
        picker.callback = callback;
        picker.show(getParentFragmentManager(), "LocationPickerFragment");
    }
}
