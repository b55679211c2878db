/*
 * A 115 file is played from the address that its server gives, which is fetched off the main
 * thread and then handed to the player choice.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;

public final class Pan115OpenTask implements Runnable {
    public final FileOpener opener;
    public final Metadata metadata;
    public final Context context;

    public Pan115OpenTask(FileOpener opener, Metadata metadata, Context context) {
        this.opener = opener;
        this.metadata = metadata;
        this.context = context;
    }

    @Override
    public void run() {
        Result link = CacheMetaFactory.getFileProvider(context, opener.serverInfo, null).getLink(metadata);
        TaskDispatcher.post(() -> opener.playVideoUrl(context, metadata, link));
    }
}
