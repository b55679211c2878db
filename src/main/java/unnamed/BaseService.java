/*
 * Abstract base for Android services that exposes a shared DEFAULT_FLAGS value of 0.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {
    public static final int DEFAULT_FLAGS = 0;
}
