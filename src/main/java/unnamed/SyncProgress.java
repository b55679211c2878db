/*
 * Live progress of a transfer job: the file count, the current file with its byte counts, and
 * the rate sample that TransferDialog keeps.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

public final class SyncProgress {
    public int fileCount;
    public int remainingFiles;
    /** Files a backup has begun, the current one included. */
    public int filesDone;
    public Metadata currentFile;
    public long startTime;
    public long totalBytes;
    public long transferredBytes;
    /** Bytes moved by the whole job, for the rate. */
    public long bytesSoFar;
    public long transferRate;
    public long lastSampleTime;
    public long lastSampleBytes;
    public String lastSamplePath = "";
}
