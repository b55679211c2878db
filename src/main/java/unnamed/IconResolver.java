package unnamed;

import android.content.Context;

/**
 * Resource lookups for messages.
 */
public final class IconResolver {

    private IconResolver() {
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
