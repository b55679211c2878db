/*
 * "Open with" on the prompt for a remote archive: the archive is fetched into the cache and
 * handed to another app from there. (Split from the browser's "open with" menu listener, which
 * the merged build gave the same name.)
 */
package unnamed;

import android.content.DialogInterface;

import com.alrinex.fileexplorer.Metadata;

public final class OpenWithDownloadListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;
    public final Metadata metadata;

    public OpenWithDownloadListener(FileOpener opener, Metadata metadata) {
        this.opener = opener;
        this.metadata = metadata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        opener.downloadThen(metadata, result -> opener.openWithChooser(metadata));
    }
}
