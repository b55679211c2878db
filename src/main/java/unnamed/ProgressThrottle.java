/*
 * Throttles native transfer progress before it reaches a ProgressListener. handler first reads the
 * provider's cancelled flag, whose class depends on mode, and returns false to stop the transfer;
 * otherwise it always returns true. Chunked transfers report every 4 MiB or at completion, and
 * others report each rise of at least one percent.
 */
package unnamed;

import com.alrinex.ndklibs.ProgressHandler;

public final class ProgressThrottle implements ProgressHandler {
    public final int mode;
    public final long totalBytes;
    public final boolean chunked;
    public final ProgressListener listener;

    public final RemoteFileProvider source;

    public double lastPercent;
    public long lastBytes;

    public ProgressThrottle(RemoteFileProvider provider, ProgressListener listener, boolean chunked, long totalBytes, int mode) {
        this.mode       = mode;
        this.source     = provider;
        this.listener   = listener;
        this.chunked    = chunked;
        this.totalBytes = totalBytes;

        this.lastPercent = 0d;
        this.lastBytes = 0L;
    }

    @Override
    public boolean handler(long bytesDone, long bytesTotal) {
        boolean cancelled = this.mode == 0
                ? ((RemoteStorageProvider) this.source).cancelled
                : this.source.cancelled;
        if(cancelled) {
            return false;
        }
        // Without a listener or a known total nothing is reported, but the transfer still
        // continues.
        if(this.listener == null || bytesTotal <= 0) {
            return true;
        }

        if(this.chunked) {
            long delta = bytesDone - this.lastBytes;
            // 4194304 is 4 * 1024 * 1024 bytes; with lastBytes 0, bytesDone 3000000 is skipped and
            // 4194304 is reported.
            long minDelta = 4194304L;
            if((delta >= minDelta) || bytesDone == this.totalBytes) {
                this.lastBytes = bytesDone;
                this.listener.onProgress(bytesDone, bytesTotal);
            }
        }else{
            // mode 0 works in whole percents
            double pct = this.mode == 0
                    ? (double) (100L * bytesDone / bytesTotal)
                    : bytesDone * 100.0d / bytesTotal;
            // Mode 0 uses integer division, so 2 of 3 bytes gives 66.0 rather than 66.67;
            // lastPercent only moves when a report is sent.
            if((pct - this.lastPercent) >= 1.0d) {
                this.lastPercent = pct;
                this.listener.onProgress(bytesDone, bytesTotal);
            }
        }

        return true;
    }
}
