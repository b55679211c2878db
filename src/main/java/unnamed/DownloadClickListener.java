package unnamed;

import android.os.Environment;
import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * "Download" on a search result: the file is copied into the device's Download folder. Also "Yes"
 * in the new-version dialog.
 */
public final class DownloadClickListener implements MenuItem.OnMenuItemClickListener, android.content.DialogInterface.OnClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;
    public final UpdateChecker checker;

    public DownloadClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
        this.checker = null;
    }

    /** "Yes" in the new-version dialog: the app's web site, where the new build is, opens. */
    public DownloadClickListener(UpdateChecker checker) {
        this.fragment = null;
        this.item = null;
        this.checker = checker;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        checker.activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(DeviceUtils.getBaseUrl(checker.activity))));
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
