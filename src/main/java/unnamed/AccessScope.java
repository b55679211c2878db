/*
 * Enumerates three access scopes: MEMBERS, ANYONE and OTHER.
 */
package unnamed;

public enum AccessScope {
    MEMBERS,
    ANYONE,
    OTHER
}
