/*
 * Walks back from the current file's place in the activity's folder contents. The nearest earlier
 * video is handed to stopPlayback wrapped in a VideoMetadataCallback, and if there is no earlier
 * video nothing happens.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The previous video of the folder, if there is one before this. */
public final class PrevClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public PrevClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.userInteracted = true;
        // userInteracted is set even when there is no folder list to step through.
        if (activity.folderContents == null) {
            return;
        }
        // If the current file is not in the list, indexOf gives -1, the loop starts at -2 and
        // never runs.
        for (int i = activity.folderContents.indexOf(activity.metadata) - 1; i >= 0; i--) {
            Metadata file = activity.folderContents.get(i);
            if (FileUtils.isVideo(file.getName())) {
                activity.stopPlayback(new VideoMetadataCallback(activity, file));
                return;
            }
        }
    }
}
