/*
 * Dialog click handler that launches the system folder picker through the fragment's documentTreeLauncher,
 * with an initial location built from the fragment's current folder; any failure is logged rather
 * than thrown.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class OpenDocumentTreeListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;

    public OpenDocumentTreeListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FileListFragment fragment = this.fragment;
        try {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            // For example, "/storage/emulated/0/Music/Live/" loses its trailing slash and its
            // storage prefix, then becomes "Music%2FLive" at the end of the initial location.
            String path = fragment.currentFolder.getPath();
            // Point the picker at the folder below primary storage
            intent.putExtra("android.provider.extra.INITIAL_URI",
                    Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A"
                    + (path.endsWith("/") ? path.substring(0, path.length() - 1) : path).replace("/storage/emulated/0/", "")
                    .replace("/", "%2F")));
            fragment.documentTreeLauncher.launch(intent);
        } catch (Throwable e) {
            Log.e("[FileExplorer]", e.getMessage(), e);
        }
    }
}
