package unnamed;

/** After the video player closes: the streaming session for a remote file stops. */
public final class ReleaseTask implements Runnable {
    @Override
    public void run() {
        ServiceManager.getInstance().stop();
    }
}
