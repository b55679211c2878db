/*
 * "Download" on the prompt for a remote archive: the archive is fetched into the cache and the
 * unarchive choices are offered for that copy.
 */
package unnamed;

import android.content.DialogInterface;

import com.alrinex.fileexplorer.Metadata;

public final class DownloadUnarchiveListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;
    public final Metadata metadata;

    public DownloadUnarchiveListener(FileOpener opener, Metadata metadata) {
        this.opener = opener;
        this.metadata = metadata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        opener.downloadThen(metadata, result -> opener.showUnarchiveDialog((Metadata) result));
    }
}
