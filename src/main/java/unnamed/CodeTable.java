/*
 * Lists six code tables, including shift variants of ALPHA and PUNCT.
 */
package unnamed;

public enum CodeTable {
    ALPHA,
    LOWER,
    MIXED,
    PUNCT,
    ALPHA_SHIFT,
    PUNCT_SHIFT
}
