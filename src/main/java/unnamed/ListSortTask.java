/*
 * Sorts a long folder listing off the main thread and then shows it, as the browser does for a
 * short one. (Split from ItemStore, under whose name the merged build kept it.)
 */
package unnamed;

import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

import java.util.ArrayList;

public final class ListSortTask implements Runnable {
    public ArrayList items;
    public FileListFragment fragment;

    @Override
    public void run() {
        DeviceUtils.sortItems(items, fragment.sortType, fragment.sortOrder, fragment.folderFirst);
        LivePhotoImageView.pairLivePhotos(items);
        TaskDispatcher.post(() -> {
            if (fragment.destroyed) {
                return;
            }
            fragment.contents = items;
            fragment.adapter.setItems(items);
            fragment.adapter.notifyDataSetChanged();
            fragment.hideLoading();
        });
    }
}
