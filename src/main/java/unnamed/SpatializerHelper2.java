/*
 * Unregisters a SpatializerHandler from a Spatializer's state-change listeners; the parameter
 * named listener is the Spatializer.
 */
package unnamed;

import android.media.Spatializer;

public abstract class SpatializerHelper2 {

    public static void removeStateListener(Spatializer listener, SpatializerHandler ctx) {
        listener.removeOnSpatializerStateChangedListener(ctx);
    }
}
