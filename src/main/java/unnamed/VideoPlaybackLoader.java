/*
 * Two-phase task that loads a playback source for the video player: execute fetches a Result
 * through a ThumbnailProvider, and onResult applies it to the activity. onResult drops stale
 * results, then captures the play state, subtitle choice and position from the current player,
 * releases it, and reloads with the new source's url so playback resumes in the same state. A
 * failed or empty result shows an error dialog instead.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

public final class VideoPlaybackLoader implements ActionTask {
    public final Metadata metadata;
    public final RequestInfo requestInfo;
    public Result loadResult;
    public final ServerInfo serverInfo;
    public final int requestId;
    public final VideoPlayerActivity activity;

    public VideoPlaybackLoader(VideoPlayerActivity activity, ServerInfo serverInfo, Metadata metadata, RequestInfo requestInfo, int requestId) {
        this.serverInfo = serverInfo;
        this.metadata = metadata;
        this.requestInfo = requestInfo;
        this.requestId = requestId;
        this.activity = activity;
    }

    @Override // unnamed.ActionTask
    public final void execute() {
        // The result is kept in loadResult for onResult; if onResult ran first it would find null
        // and show the error dialog.
        this.loadResult = ((ThumbnailProvider) MetadataHelper.obtain(this.activity.getBaseContext(), this.serverInfo, null)).loadThumbnail(this.metadata, this.requestInfo.path);
    }

    @Override // unnamed.ActionTask
    public final void onResult() {
        VideoPlayerActivity activity = this.activity;
        // requestId must equal the activity's loadGeneration and metadata must be the same object,
        // so results from an older request or for a finishing or destroyed activity are ignored.
        if (this.requestId != activity.loadGeneration || activity.metadata != this.metadata || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.updatePlaylistButton();
        Result result = this.loadResult;
        if (result != null && result.success && result.value != null) {
            MediaPlayerHandle player = activity.exoPlayer;
            // With no player yet, playback starts on its own; otherwise the new player keeps
            // whether the old one was playing.
            boolean playWhenReady = player == null || player.isPlaying();
            activity.subtitleSelectionPending = true;
            activity.preferredSubtitleId = null;
            activity.preferredSubtitleTitle = null;
            MediaPlayerHandle player2 = activity.exoPlayer;
            if (player2 != null) {
                // Subtitles start as forced off whenever any track of type 3 exists; the loop
                // below clears that flag once it finds a selected text track and records that
                // track's id and label.
                activity.forceSubtitleOff = player2.getTrackInfo().trackTypes.contains(3);
                TrackIterator it = activity.exoPlayer.getCurrentTrackInfo().groups.listIterator(0);
                // pick the first selected text track (type 3)
                groups:
                while (it.hasNext()) {
                    TrackGroupInfo trackGroupInfo = (TrackGroupInfo) it.next();
                    if (trackGroupInfo.info.type != 3) {
                        continue;
                    }
                    for (int i = 0; i < trackGroupInfo.length; i++) {
                        if (trackGroupInfo.selected[i]) {
                            activity.preferredSubtitleId = trackGroupInfo.getFormat(i).id;
                            activity.preferredSubtitleTitle = trackGroupInfo.getFormat(i).label;
                            activity.forceSubtitleOff = false;
                            break groups;
                        }
                    }
                }
            } else {
                activity.forceSubtitleOff = false;
            }
            MediaPlayerHandle player3 = activity.exoPlayer;
            // The position is read before releasePlayer so the new player can start there; with no
            // player it starts at 0.
            activity.pendingStartPosition = player3 == null ? 0L : player3.getCurrentPosition();
            activity.releasePlayer(null);
            // The cast relies on a successful result's value being a PlaybackSource.
            activity.folderPlaylist = (PlaybackSource) this.loadResult.value;
            activity.sourceUrl = activity.folderPlaylist.url;
            activity.updatePlaylistButton();
            VideoPlayerActivity.loadPlayer(activity, activity.sourceUrl);
            MediaPlayerHandle player4 = activity.exoPlayer;
            if (player4 != null) {
                player4.setPlayWhenReady(playWhenReady);
                return;
            }
            return;
        }
        activity.showErrorDialog(result != null ? result.error : null, true);
    }
}
