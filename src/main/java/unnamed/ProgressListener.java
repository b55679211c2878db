package unnamed;

/**
 * Progress of a transfer: done of total bytes.
 */
public interface ProgressListener {
    void onProgress(long done, long total);
}
