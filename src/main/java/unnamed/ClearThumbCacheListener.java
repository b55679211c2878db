/*
 * Only the entries inside the thumbnail folder are deleted, on the click's thread, so the folder
 * itself stays and the size task dispatched afterwards measures it emptied.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

/** OK on "clear thumbnails": deletes the cached thumbnails, then measures them again. */
public final class ClearThumbCacheListener implements DialogInterface.OnClickListener {
    public final FileManagerSettingsDialog.SettingsFragment fragment;

    public ClearThumbCacheListener(FileManagerSettingsDialog.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // listFiles gives null for a missing or unreadable folder; nothing is deleted then, but
        // the size is still measured.
        File[] children = CacheManager.thumbnailFolder(fragment.requireContext()).listFiles();
        if (children != null) {
            for (File child : children) {
                CharClass.deleteRecursively(child);
            }
        }
        TaskDispatcher.dispatch(new ThumbCacheSizeTask(fragment));
    }
}
