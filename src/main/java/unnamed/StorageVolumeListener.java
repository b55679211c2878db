package unnamed;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.NonNull;

/**
 * Rebuilds the My Files roots when a storage volume is mounted or removed (Android 11 and later).
 */
public final class StorageVolumeListener extends StorageManager.StorageVolumeCallback {
    public final FileListFragment2 fragment;

    public StorageVolumeListener(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull StorageVolume volume) {
        fragment.reloadRoots();
    }
}
