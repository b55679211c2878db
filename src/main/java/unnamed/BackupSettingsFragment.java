/*
 * The backup settings of a photo folder: where it is backed up (picked with the destination
 * picker; BackupLocationSaver stores it), automatic backup and how files are sorted into remote
 * folders (stored at once), and, once a location is set, "back up now" and "remove backup".
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

/**
 * The caller must set backupInfo before the view is created for an existing backup to be shown.
 * While it is null, the view starts in the no-backup state and the auto and categorize controls
 * store nothing.
 */
public final class BackupSettingsFragment extends DialogFragment {
    public final Metadata localFolder;
    public BackupInfo backupInfo;

    public BackupSettingsFragment(Metadata localFolder) {
        this.localFolder = localFolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.backup_settings, container, false);
        Button location = view.findViewById(R.id.backup_settings_location);
        Button start = view.findViewById(R.id.backup_settings_start);
        Button remove = view.findViewById(R.id.backup_settings_remove);
        CheckBox auto = view.findViewById(R.id.backup_settings_auto);
        RadioGroup categorize = view.findViewById(R.id.backup_settings_categorize);
        ((TextView) view.findViewById(R.id.backup_settings_local)).setText(localFolder.getName());
        // BackupLocationSaver receives the view and all three buttons, so it can update them once
        // a destination is chosen.
        location.setOnClickListener(v -> {
            LocationPickerDialog picker = new LocationPickerDialog();
            picker.title = getString(R.string.photo_library_choose_backup_location);
            picker.callback = new BackupLocationSaver(this, requireContext(), view, location, start, remove);
            picker.show(getParentFragmentManager(), "LocationPickerFragment");
        });
        // A missing or unknown CategorizeType selects Uncategorized.
        if (backupInfo != null) {
            location.setText(R.string.photo_library_change_backup_location);
            auto.setChecked(backupInfo.autoBackup);
            String type = backupInfo.props.get("CategorizeType");
            categorize.check(CategorizeType.CategorizedByMonth.name().equals(type) ? R.id.backup_settings_by_month
                    : CategorizeType.CategorizedByYear.name().equals(type) ? R.id.backup_settings_by_year
                    : R.id.backup_settings_uncategorized);
        } else {
            categorize.check(R.id.backup_settings_uncategorized);
            // Without a location there is nothing to start or remove, so both buttons stay hidden.
            start.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        }
        // Runs after both branches, so the remote label matches backupInfo in each case and is
        // empty when there is none.
        refresh(view, backupInfo);
        // Each change is written at once through TaskHelper. These listeners are attached after
        // the initial setChecked and check calls, so restoring the stored values does not write
        // them back again.
        auto.setOnCheckedChangeListener((button, checked) -> {
            if (backupInfo != null) {
                backupInfo.autoBackup = checked;
                new TaskHelper(requireContext(), 1).updateBackupInfo(backupInfo);
            }
        });
        categorize.setOnCheckedChangeListener((group, checked) -> {
            if (backupInfo != null) {
                // Stored by enum name, the same form the reading code above compares against.
                backupInfo.props.put("CategorizeType", checked == R.id.backup_settings_by_month
                        ? CategorizeType.CategorizedByMonth.name() : checked == R.id.backup_settings_by_year
                        ? CategorizeType.CategorizedByYear.name() : CategorizeType.Uncategorized.name());
                new TaskHelper(requireContext(), 1).updateBackupInfo(backupInfo);
            }
        });
        // Queues a FileBackupTask for this backup, opens a transfer dialog that the task manager
        // keeps as its active dialog, and then closes the settings.
        start.setOnClickListener(v -> {
            TaskManager taskManager = TaskManager.getInstance();
            taskManager.addTask(new FileBackupTask(requireContext(), backupInfo));
            taskManager.activeDialog = new TransferDialog(requireContext());
            taskManager.activeDialog.showDialog();
            dismiss();
        });
        remove.setOnClickListener(v -> {
            // Removes the backup through TaskHelper and closes the settings without asking first.
            new TaskHelper(requireContext(), 1).removeBackup(backupInfo);
            dismiss();
        });
        return view;
    }

    /** Shows where the backup goes. */
    public void refresh(View view, BackupInfo info) {
        TextView remote = view.findViewById(R.id.backup_settings_remote);
        // Example: a server named NAS with remote folder /Photos shows "NAS /Photos"; a backup
        // without a server shows an empty label.
        remote.setText(info == null || info.serverInfo == null ? ""
                : info.serverInfo.displayName + " " + info.remoteFolder.getPath());
    }
}
