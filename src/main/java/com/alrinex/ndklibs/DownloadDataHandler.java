package com.alrinex.ndklibs;

/**
 * Receives the chunks of a ranged read (downloadData, readData) in order; answering false stops
 * the read.
 */
public interface DownloadDataHandler {
    boolean onData(byte[] chunk);
}
