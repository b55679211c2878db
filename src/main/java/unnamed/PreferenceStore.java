package unnamed;

/**
 * Storage volume ids: a removable volume is "Local~ExternalStorage~" followed by its name.
 */
public final class PreferenceStore {

    public static final String EXTERNAL_STORAGE_PREFIX = "Local~ExternalStorage~";

    private PreferenceStore() {
    }

    public static boolean isExternalStorageId(String id) {
        return id.startsWith(EXTERNAL_STORAGE_PREFIX);
    }
}
