/*
 * How the last extraction ended.
 */
package unnamed;

public enum ArchiveStatus {
    Ok,
    NeedPassword,
    Failed
}
