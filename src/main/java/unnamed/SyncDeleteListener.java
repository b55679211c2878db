/*
 * "Delete" on a sync of the Synced folder: the sync is forgotten (its row and its index
 * database; no file is touched) and the Synced folder loads again.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;

public final class SyncDeleteListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final PreviewInfo previewInfo;

    public SyncDeleteListener(FileListFragment fragment, PreviewInfo previewInfo) {
        this.fragment = fragment;
        this.previewInfo = previewInfo;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try (SQLiteDatabase db = new SqliteHelper(fragment.requireContext()).getWritableDatabase()) {
            db.delete("file_sync_info", "sync_id=?", new String[]{previewInfo.syncId});
        }
        fragment.requireContext().deleteDatabase("sync_" + previewInfo.syncId + ".sqlite");
        fragment.refreshContent();
        return true;
    }
}
