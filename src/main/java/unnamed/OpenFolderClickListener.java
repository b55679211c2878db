/*
 * Dialog click handler that asks the system to let the user pick a document tree for the owning
 * fragment's storage path, launched through the fragment's documentTreeLauncher.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.File;

public final class OpenFolderClickListener implements DialogInterface.OnClickListener {

    public final FileListFragment owner;

    public OpenFolderClickListener(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FileListFragment fileListFragment = this.owner;
        try {
            StorageVolume volume = fileListFragment.requireContext().getSystemService(StorageManager.class).getStorageVolume(new File(fileListFragment.currentFolder.getPath()));
            // A volume-specific intent is built only on API 29 and above when a volume matched;
            // otherwise the plain open-tree action is used.
            Intent intent = (volume == null || Build.VERSION.SDK_INT < 29) ? null : volume.createOpenDocumentTreeIntent();
            if (intent == null) {
                intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            }
            fileListFragment.documentTreeLauncher.launch(intent);
        } catch (Throwable th) {
            // Any failure is logged and swallowed, so a click never throws out of the dialog.
            Log.e("[Acorn]", th.getMessage(), th);
        }
    }
}
