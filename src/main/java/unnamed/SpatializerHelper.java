/*
 * Passes both arguments, in the given order, to Spatializer.addOnSpatializerStateChangedListener,
 * a call that requires API 32.
 */
package unnamed;

import android.media.Spatializer;

public abstract class SpatializerHelper {
    public static void addStateListener(Spatializer spatializer, SpatializerStateListener spatializerStateListener, SpatializerHandler spatializerHandler) {
        spatializer.addOnSpatializerStateChangedListener(spatializerStateListener, spatializerHandler);
    }
}
