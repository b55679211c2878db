/*
 * What a file sync found on the remote side last time, with each item's local partner.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

public final class RemoteIndex extends LocalIndex {

    public RemoteIndex(SqliteHelper helper) {
        super(helper, "remote_index", "pair_path", "path");
    }

    /** Refreshes an item's size and time; its partner stays. */
    public void update(Metadata item) {
        helper.getWritableDatabase().update(table, values(item), "path=?", new String[]{item.getPath()});
    }
}
