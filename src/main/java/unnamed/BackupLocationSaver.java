/*
 * Takes the remote folder chosen as a photo backup destination and stores it on the controller's
 * BackupInfo. A first choice creates the BackupInfo and inserts it into file_backup_info, with its
 * properties in file_backup_info_props. A later choice rewrites the existing record, clears its
 * file_backup_data rows and saves it through TaskHelper. Both paths set the status to Initialized
 * and refresh the controller's view, then relabel the location button and show the two action
 * buttons. The controller's backupInfo decides which path runs, and afterwards it holds the
 * result.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.HashMap;
import java.util.Set;

public final class BackupLocationSaver implements MetadataCallback2 {
    public final BackupSettingsFragment controller;
    public final Context context;
    public final View rootView;
    public final Button locationButton;
    public final Button primaryButton;
    public final Button secondaryButton;

    public BackupLocationSaver(BackupSettingsFragment owner, Context context, View rootView,
                        Button locationButton,Button primaryButton,Button secondaryButton) {
        this.context = context;
        this.rootView = rootView;
        this.locationButton = locationButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.controller = owner;
    }

    @Override
    public final void onMetadataLoaded(Metadata metadata,ServerInfo remoteServerInfo) {
        final TaskHelper fbm = new TaskHelper(context, 1);
        ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(context);
        BackupInfo bi = controller.backupInfo;
        if(bi == null){
            bi = new BackupInfo();
            bi.serverInfo = remoteServerInfo;
            bi.remoteFolder = metadata;
            // The local side is always internal storage, found by name, paired with the folder the
            // controller already holds.
            ServerInfo localServer = serverDetailsDialog.load("Local~InternalStorage");
            bi.localServer = localServer;
            bi.localFolder = controller.localFolder;
            bi.status = BackupStatus.Initialized;
            // Set on the controller before the insert, so it is kept even if the database write
            // fails.
            controller.backupInfo = bi;
            final SqliteHelper dbHelper = new SqliteHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("server_uuid", bi.serverInfo.id);
                values.put("backup_status", bi.status.name());
                values.put("remote_folder_path", bi.remoteFolder.getPath());
                values.put("remote_folder_name", bi.remoteFolder.getName());
                values.put("local_folder_path", bi.localFolder.getPath());
                values.put("local_folder_name", bi.localFolder.getName());
                // Stored as 1 or 0 because SQLite has no boolean column type.
                values.put("enable_auto_backup",bi.autoBackup ? 1: 0);
                long id = db.insert("file_backup_info", null, values);
                // insert returns -1 on failure; the row id is kept only on success, and properties
                // are written only then because each row needs that id.
                if (id != -1) {
                    bi.id = id;
                    // A nonempty shared drive id on the remote folder is added to props so it is
                    // stored with the other properties.
                    if(bi.remoteFolder != null && FileUtils.isNotEmpty(bi.remoteFolder.sharedDriveId)){
                        String encodeDriveId = bi.remoteFolder.sharedDriveId;
                        if( encodeDriveId != null){
                            bi.props.put("SHARED_DRIVE_ID", encodeDriveId);
                        }
                    }
                    HashMap<String, String> map = bi.props;
                    // One ContentValues is reused: each pass puts the same three keys over the
                    // previous values, so each insert writes one pair. For example, props {A=1,
                    // B=2} give rows (id, A, 1) and (id, B, 2).
                    ContentValues values1 = new ContentValues();
                    Set<String> keySet = map.keySet();
                    //insert backupinfo props
                    for (String key : keySet) {
                        String value = map.get(key);
                        values1.put("file_backup_info_id", bi.id);
                        values1.put("key", key);
                        values1.put("value", value);
                        db.insert("file_backup_info_props", null, values1);
                    }
                }
            } catch (Exception e) {
                // Any failure, a null field included, is logged and the flow goes on: the database
                // is closed in finally and the view is refreshed anyway.
                Log.e( "[FileExplorer]", e.getMessage(),e);
            } finally {
                db.close();
            }
            controller.refresh(rootView,bi);

        }else{
            // backup info exists, just update the location and reset status
            bi.serverInfo = remoteServerInfo;
            bi.remoteFolder = metadata;
            bi.status = BackupStatus.Initialized;
            long biid = bi.id;
            // file_backup_data rows with this backup_info_id are deleted only when the record has
            // a nonzero id; the id is bound as a string argument.
            if(biid != 0){
                final SqliteHelper dbHelper = new SqliteHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    db.delete("file_backup_data", "backup_info_id=?", new String[]{String.valueOf(biid)});
                } catch (Exception e) {
                    Log.e( "[FileExplorer]", e.getMessage(), e);
                } finally {
                    db.close();
                }
            }
            // The new location and status are written back through TaskHelper after the delete;
            // controller.backupInfo is the same object as bi.
            fbm.updateBackupInfo(controller.backupInfo);
            controller.refresh(rootView,controller.backupInfo);
        }
        // Runs after either branch: with a location now set, the button offers to change it and
        // both action buttons become visible.
        locationButton.setText(R.string.photo_library_change_backup_location);
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);

    }
}
