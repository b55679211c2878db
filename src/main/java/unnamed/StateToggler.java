/*
 * Reads and sets an enabled flag for a given ViewBinder.
 */
package unnamed;

public interface StateToggler {
    boolean isEnabled(ViewBinder viewHolder);

    void setEnabled(ViewBinder viewHolder, boolean enabled);
}
