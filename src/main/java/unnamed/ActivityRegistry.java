package unnamed;

import com.alrinex.fileexplorer.ui.MainActivity;

/**
 * The main screen instance created last.
 */
public final class ActivityRegistry {
    public static MainActivity current;

    private ActivityRegistry() {
    }
}
