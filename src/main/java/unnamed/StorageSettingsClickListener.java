/*
 * Opens a storage settings screen when the menu item is clicked, trying the most specific screen
 * first. It tries the document-root settings for the volume taken from rootId, then memory card,
 * internal storage and finally general settings. It stops at the first one that starts.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.MenuItem;

import java.util.ArrayList;

public final class StorageSettingsClickListener implements MenuItem.OnMenuItemClickListener {
    public final String rootId;
    public final FileListFragment2 host;

    public StorageSettingsClickListener(FileListFragment2 host, String rootId) {
        this.rootId = rootId;
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final FileListFragment2 host = this.host;

        final ArrayList<Intent> otherIntents = new ArrayList<>();

        Uri root;
        // Everything after the first 22 characters of rootId is used as the volume id. A rootId
        // shorter than 22 characters throws StringIndexOutOfBoundsException.
        String volumeId = rootId.substring(22);
        root = DocumentsContract.buildRootUri("com.android.externalstorage.documents", volumeId);
        Intent i = new Intent("android.provider.action.DOCUMENT_ROOT_SETTINGS");
        i.setDataAndType(root, "vnd.android.document/root");
        otherIntents.add(i);

        otherIntents.add(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
        otherIntents.add(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
        otherIntents.add(new Intent("android.settings.SETTINGS"));

        // Open the first settings screen that can be started.
        for (Intent intent : otherIntents) {
            try {
                host.startActivity(intent);
                // Stops after the first intent that starts. If all four fail, each failure is only
                // logged and the click is still reported as handled.
                break;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e("[AppLog]", e.getMessage(), e);
            }
        }

        return true;
    }
}
