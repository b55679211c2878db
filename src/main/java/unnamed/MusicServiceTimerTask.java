/*
 * Runs on the timer thread but does no work there. Each tick creates a Handler on the main looper
 * and posts a new ServiceTimerRunnable built from this task, so the actual work runs on the main
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alrinex.fileexplorer.filereaders.music.MusicService;

import java.util.TimerTask;

/**
 * A {@link TimerTask} that posts a {@link ServiceTimerRunnable} to the main thread.
 */
public final class MusicServiceTimerTask extends TimerTask {

    public final MusicService service;

    public MusicServiceTimerTask(MusicService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post( new ServiceTimerRunnable( this ));
    }
}
