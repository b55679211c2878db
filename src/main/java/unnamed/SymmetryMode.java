/*
 * Three symmetry choices with no attached data: none, symmetric or asymmetric.
 */
package unnamed;

public enum SymmetryMode {
    NONE,
    SYMMETRIC,
    ASYMMETRIC
}
