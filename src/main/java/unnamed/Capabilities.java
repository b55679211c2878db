/*
 * Base whose defaults report nothing supported and nothing enabled.
 */
package unnamed;

public abstract class Capabilities {
    public boolean isSupported(int[] capabilities) {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }
}
