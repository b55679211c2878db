/*
 * Lists five shared link access values, including the default and team-only levels.
 */
package unnamed;

public enum SharedLinkAccess {
    DEFAULT_PUBLIC,
    DEFAULT_TEAM_ONLY,
    TEAM_ONLY,
    DEFAULT_NO_ONE,
    OTHER
}
