/*
 * A file that a backup has uploaded (a row of file_backup_data).
 */
package unnamed;

public final class BackupRecord {
    public long backupInfoId;
    public String localPath;
    public String remoteRelativePath;
    public long remoteSize;
    public long remoteTimestamp;
}
