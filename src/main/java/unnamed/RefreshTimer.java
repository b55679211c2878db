package unnamed;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the refreshes that screens leave pending, once a second on the main thread, while the
 * main screen is in front.
 */
public final class RefreshTimer {

    public static RefreshTimer instance;

    public HashMap<String, Runnable> pending;
    public Timer timer;
    public boolean active;

    public void restart() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        active = true;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (pending) {
                    for (Runnable refresh : pending.values()) {
                        TaskDispatcher.post(refresh);
                    }
                    pending.clear();
                }
            }
        }, 1000L, 1000L);
    }
}
