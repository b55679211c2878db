package unnamed;

/**
 * State of a file sync; stored by name in file_sync_info.sync_status.
 */
public enum SyncStatus {
    Initialized,
    Waiting,
    Running,
    Success,
    Failure,
    Cancelled
}
