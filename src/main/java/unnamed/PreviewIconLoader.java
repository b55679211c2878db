/*
 * Runs with a folder's metadata and the icon view meant to show it. If the view still shows that
 * folder, it puts in a pictures, videos, music or documents icon, chosen by the public folder its
 * path lies under. Any other folder keeps the icon it already has.
 */
package unnamed;

import android.os.Environment;
import android.widget.ImageView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

/**
 * Gives the well-known public folders of the main storage their own icons.
 */
public final class PreviewIconLoader implements Runnable {
    public final Metadata metadata;
    public final ImageView view;

    public PreviewIconLoader(Metadata metadata, ImageView view) {
        this.metadata = metadata;
        this.view = view;
    }

    @Override
    public void run() {
        // The tag is compared by identity: a view now tagged with another item has been reused,
        // and its icon must stay as it is.
        if (view.getTag() != metadata) {
            return;
        }
        String path = metadata.getPath();
        // Prefix tests also match subfolders, so a camera folder inside DCIM gets the pictures
        // icon too; DCIM and Pictures share that icon.
        if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath())
                || path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath())) {
            view.setImageResource(R.drawable.folder_pictures);
        } else if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath())) {
            view.setImageResource(R.drawable.folder_videos);
        } else if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath())) {
            view.setImageResource(R.drawable.folder_audios);
        } else if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath())) {
            view.setImageResource(R.drawable.folder_documents);
        }
    }
}
