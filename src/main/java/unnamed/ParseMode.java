/*
 * Two-valued switch between strict and lenient handling; the enum holds no behaviour.
 */
package unnamed;

public enum ParseMode {
    STRICT,
    LENIENT
}
