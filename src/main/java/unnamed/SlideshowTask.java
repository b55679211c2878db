/*
 * Timer task whose type 0 posts a tick to a MusicPlayerActivity's UI thread. (The compiled code
 * merged a slideshow step into this class under other types; it stands apart as
 * SlideshowStepTask.)
 */
package unnamed;


import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

import java.util.TimerTask;

public final class SlideshowTask extends TimerTask {

    public final int type;
    public final Object target;

    public SlideshowTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MusicPlayerActivity) obj).runOnUiThread(new TimerTickRunnable(this, 0));
                return;
            default:
                // The slideshow role stands apart as SlideshowStepTask.
                return;
        }
    }
}
