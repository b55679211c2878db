/*
 * Which way a file sync carries changes.
 */
package unnamed;

public enum SyncDirection {
    FromLocalToRemote,
    FromRemoteToLocal,
    TwoWays
}
