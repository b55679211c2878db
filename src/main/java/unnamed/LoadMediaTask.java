package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/**
 * Prepares a video off the main thread: its subtitles (srt, ass or ssa files of the folder whose
 * name starts with the video's base name), the streaming session and the address of a remote
 * file; then, unless a newer load has started (gen), starts the player on it.
 */
public final class LoadMediaTask implements Runnable {
    public final VideoPlayerActivity activity;
    public final boolean isPan115;
    public final Context context;
    public final Metadata metadata;
    public final ServerInfo serverInfo;
    public final List contents;
    public final int gen;

    public LoadMediaTask(VideoPlayerActivity activity, boolean isPan115, Context context, Metadata metadata,
                         ServerInfo serverInfo, List contents, int gen) {
        this.activity = activity;
        this.isPan115 = isPan115;
        this.context = context;
        this.metadata = metadata;
        this.serverInfo = serverInfo;
        this.contents = contents;
        this.gen = gen;
    }

    @Override
    public void run() {
        String base = PathUtils.getBaseName(metadata.getName());
        ArrayList<Metadata> candidates = new ArrayList<>();
        for (Object item : contents) {
            Metadata file = (Metadata) item;
            if (file != metadata && file.getName() != null && file.getName().startsWith(base)) {
                candidates.add(file);
            }
        }
        ArrayList<File> subtitles = VideoPlayerActivity.collectSubtitles(activity, serverInfo, candidates, activity.subtitleNames);
        ProtocolType type = serverInfo.protocolType;
        if (type != ProtocolType.ProtocolTypeLocal && type != ProtocolType.ProtocolTypeMediaStore) {
            ServiceManager.getInstance().startPlayback(context, metadata, serverInfo);
        }
        String url = VideoPlayerActivity.resolvePlaybackUrl(activity);
        activity.runOnUiThread(() -> {
            if (gen != activity.loadGeneration || activity.isFinishing()) {
                return;
            }
            activity.externalSubtitles = subtitles;
            activity.sourceUrl = url;
            VideoPlayerActivity.loadPlayer(activity, url);
        });
    }
}
