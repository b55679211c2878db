package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Storage roots by id: the main storage (Local~InternalStorage), the device root (Local~Root) and
 * each mounted removable volume, whose id is "Local~ExternalStorage~" followed by its uuid.
 */
public final class PreferenceStore {

    public static final String EXTERNAL_STORAGE_PREFIX = "Local~ExternalStorage~";

    private PreferenceStore() {
    }

    public static boolean isExternalStorageId(String id) {
        return id != null && id.startsWith(EXTERNAL_STORAGE_PREFIX);
    }

    /** The mounted removable volumes by id. */
    public static Map<String, File> getMountedVolumes(Context context) {
        Map<String, File> volumes = getStorageRoots(context);
        volumes.remove("Local~InternalStorage");
        volumes.remove("Local~Root");
        return volumes;
    }

    /** The volume with this id ("Local~ExternalStorage~" and its uuid), or null. */
    public static StorageVolume getStorageVolume(Context context, String id) {
        for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
            if (id.equals(EXTERNAL_STORAGE_PREFIX + volume.getUuid())) {
                return volume;
            }
        }
        return null;
    }

    /** Whether path is the folder of a mounted removable volume. */
    public static boolean isRemovableStorage(String path) {
        return path != null && path.startsWith("/storage/") && !path.startsWith("/storage/emulated");
    }

    public static Map<String, File> getStorageRoots(Context context) {
        Map<String, File> roots = new LinkedHashMap<>();
        roots.put("Local~InternalStorage", Environment.getExternalStorageDirectory());
        roots.put("Local~Root", new File("/"));
        if (Build.VERSION.SDK_INT >= 30) {
            for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
                if (volume.isRemovable() && volume.getUuid() != null && volume.getDirectory() != null
                        && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    roots.put(EXTERNAL_STORAGE_PREFIX + volume.getUuid(), volume.getDirectory());
                }
            }
        }
        return roots;
    }
}
