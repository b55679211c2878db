/*
 * Static pass-through to Resources.removeLoaders. The loader classes exist only from API level 30,
 * so this can only run on those platform versions.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.loader.ResourcesLoader;

public abstract class ResourcesLoaderHelper {

    public static void removeLoaders(
            Resources resources, ResourcesLoader[] resourcesLoaders) {
        resources.removeLoaders(resourcesLoaders);
    }

}
