package unnamed;

import com.alrinex.fileexplorer.Metadata;

/**
 * Builds the playlist for a tapped audio file off the main thread: that file alone (play single
 * audio setting), or every audio file beside it, starting with it. Then the opener plays it.
 */
public final class PlayAudioTask implements Runnable {
    public final FileOpener opener;
    public final boolean singlePlay;
    public final Metadata metadata;

    public PlayAudioTask(FileOpener opener, boolean singlePlay, Metadata metadata) {
        this.opener = opener;
        this.singlePlay = singlePlay;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        FolderItem playlist = new FolderItem();
        playlist.name = opener.metadata != null ? opener.metadata.getName() : metadata.getName();
        playlist.items.add(entry(metadata));
        if (!singlePlay && opener.metadataList != null) {
            for (Object item : opener.metadataList) {
                Metadata m = (Metadata) item;
                if (m != metadata && !m.isDirectory && FileUtils.isAudio(m.getName())) {
                    playlist.items.add(entry(m));
                }
            }
        }
        TaskDispatcher.post(() -> opener.playMusic(playlist));
    }

    private ServerSession entry(Metadata m) {
        ServerSession entry = new ServerSession();
        entry.metadata = m;
        entry.serverInfo = opener.serverInfo;
        return entry;
    }
}
