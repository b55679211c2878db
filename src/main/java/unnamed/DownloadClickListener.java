package unnamed;

import android.os.Environment;
import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;

/** "Download" on a search result: the file is copied into the device's Download folder. */
public final class DownloadClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public DownloadClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(item);
        ServerInfo local = new ServerDetailsDialog(fragment.requireContext()).load("Local~InternalStorage");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        new DestinationPickedListener(fragment, list).onMetadataLoaded(Metadata.fromPath(downloads.getPath() + "/", true), local);
        return true;
    }
}
