/*
 * Names five database lifecycle callbacks, from configure through open.
 */
package unnamed;

public enum DatabaseEvent {
    ON_CONFIGURE,
    ON_CREATE,
    ON_UPGRADE,
    ON_DOWNGRADE,
    ON_OPEN
}
