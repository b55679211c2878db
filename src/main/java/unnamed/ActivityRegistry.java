package unnamed;

import com.alrinex.fileexplorer.ui.MainActivity;

/**
 * The main screen instance (phone or TV) created last.
 */
public final class ActivityRegistry {
    public static MainActivity current;
    /** The TV main screen created last. */
    public static com.alrinex.fileexplorer.ui.tv.TvMainActivity mainActivity;

    private ActivityRegistry() {
    }
}
