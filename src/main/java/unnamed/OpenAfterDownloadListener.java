/*
 * A remote file fetched into the cache opens there by its type.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

public final class OpenAfterDownloadListener implements ResultListener {
    public final FileOpener opener;
    public final Metadata metadata;

    public OpenAfterDownloadListener(FileOpener opener, Metadata metadata) {
        this.opener = opener;
        this.metadata = metadata;
    }

    @Override
    public void onResult(Object result) {
        // The viewers take the server's file and read the copy that the download left in the cache.
        opener.openFileByType(metadata);
    }
}
