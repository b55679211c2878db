/*
 * Supplies a javax.xml.stream Location plus start and current ou7 positions.
 */
package unnamed;

import javax.xml.stream.Location;

public interface LocationProvider {
    public abstract Location getLocation();
    public abstract ou7 getStartLocation();
    public abstract ou7 getCurrentLocation();
}
