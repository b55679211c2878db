/*
 * Mutable holder for one HeldState reference, null until something assigns it.
 */
package unnamed;

public final class StateHolder {

    public HeldState state;
}
