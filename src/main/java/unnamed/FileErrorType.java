/*
 * Kinds of file operation failure; OTHER covers any case not listed.
 */
package unnamed;

public enum FileErrorType {
    MALFORMED_PATH,
    CONFLICT,
    NO_WRITE_PERMISSION,
    INSUFFICIENT_SPACE,
    DISALLOWED_NAME,
    TEAM_FOLDER,
    OPERATION_SUPPRESSED,
    TOO_MANY_WRITE_OPERATIONS,
    OTHER
}
