/*
 * "Need help" on the SD card access request: opens the SD card section of the app's device help,
 * at the address that the folder list of the first version opens for it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SdcardHelpListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;

    public SdcardHelpListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.vendor.example/fileexplorer/androidhelp/help_device.php?section=sdcard")));
    }
}
