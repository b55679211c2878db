/*
 * Two-valued mode; PLAIN has ordinal 0 and TUNNELLED has ordinal 1.
 */
package unnamed;

public enum AudioTunnelMode {
    PLAIN,
    TUNNELLED;
}
