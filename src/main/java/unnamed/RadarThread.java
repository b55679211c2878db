package unnamed;

import com.alrinex.fileexplorer.ui.widget.RadarView;

/** Turns a radar's beam about 30 times a second until the radar stops running. */
public final class RadarThread extends Thread {
    public final RadarView radar;
    public final Object lock;

    public RadarThread(RadarView radar, Object lock) {
        this.radar = radar;
        this.lock = lock;
    }

    @Override
    public void run() {
        while (radar.running) {
            if (radar.sweeping) {
                radar.advance();
            }
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
