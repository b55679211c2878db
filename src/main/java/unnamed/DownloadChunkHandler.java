package unnamed;

import com.alrinex.ndklibs.DownloadDataHandler;

/** Hands the chunks of a native ranged read on to a transfer's sink. */
public final class DownloadChunkHandler implements DownloadDataHandler {
    public final TransferTarget target;

    public DownloadChunkHandler(TransferTarget target) {
        this.target = target;
    }

    @Override
    public boolean onData(byte[] chunk) {
        return target.write(chunk);
    }
}
