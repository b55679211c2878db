package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;

/** Fetches a 115 video's playback link off the main thread, then hands it to another player. */
public final class Pan115PlayTask implements Runnable {
    public final FileOpener opener;
    public final Metadata metadata;
    public final Context context;

    public Pan115PlayTask(FileOpener opener, Metadata metadata, Context context) {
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
