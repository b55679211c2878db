/*
 * Advances a SlideshowFragment by one image on its timer (split from SlideshowTask, whose type 0
 * is the music player's tick). The step runs on the timer thread and checks that the current item
 * is readable. It decodes that item's bitmap there and posts only the view update to the UI
 * thread. At the end of the list the index wraps to 0, and the show either repeats or is paused.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

import java.io.File;
import java.util.TimerTask;

public final class SlideshowStepTask extends TimerTask {

    public final SlideshowFragment target;

    public SlideshowStepTask(SlideshowFragment fragment) {
        this.target = fragment;
    }

    @Override
    public final void run() {
        boolean available = false;
        Object obj = this.target;
        SlideshowFragment fragment = (SlideshowFragment) obj;
        SlideshowFragment.State state = fragment.state;
        SlideshowFragment.State paused = SlideshowFragment.State.Paused;
        // While paused or stopped no image is loaded and the index stays put; only
        // UiRunnable code 3 is posted, and only if the fragment still has an activity.
        if (state == paused || state == SlideshowFragment.State.Stopped) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UiRunnable(fragment, 3));
                return;
            }
            return;
        }
        if (fragment.currentIndex < fragment.items.size()) {
            Metadata metadata = (Metadata) fragment.items.get(fragment.currentIndex);
            ProtocolType protocolType = fragment.serverInfo.protocolType;
            // Local and media-store items count as available when the file exists; for
            // other protocols only when the cached copy makes a download unnecessary.
            if (protocolType == ProtocolType.ProtocolTypeLocal || protocolType == ProtocolType.ProtocolTypeMediaStore) {
                available = new File(metadata.getPath()).exists();
            } else {
                RemoteFileProvider provider = CacheMetaFactory.getFileProvider(fragment.getActivity(), fragment.serverInfo, null);
                Metadata cached = CacheMetaFactory.getCacheMetadata(fragment.getContext(), metadata, fragment.serverInfo, false);
                if (!RemoteFileProvider.isDownloadNeeded(metadata, cached)) {
                    available = true;
                }
            }
            // An unavailable item leaves currentIndex unchanged, so the next tick tries
            // the same item again.
            if (available) {
                Bitmap bitmap = new ThumbnailGenerator(fragment.getContext(), fragment.serverInfo, metadata).createBitmap();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new SlideshowImageUpdater(fragment, bitmap));
                    // The index advances only once the update is posted; with no activity
                    // the same item is loaded again on the next tick.
                    fragment.currentIndex++;
                    return;
                }
                return;
            }
            return;
        }
        fragment.currentIndex = 0;
        // With repeat on, the index is already 0 and the state stays running, so the next
        // tick shows the first item again.
        if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("slideshow_repeat", false)) {
            return;
        }
        fragment.state = paused;
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new SlideshowStopUpdater(fragment));
            return;
        }
        return;
    }
}
