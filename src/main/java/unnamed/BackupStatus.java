package unnamed;

/**
 * State of a camera-roll backup; stored by name in file_backup_info.backup_status.
 */
public enum BackupStatus {
    Initialized,
    Waiting,
    Running,
    Success,
    Failure,
    Cancelled
}
