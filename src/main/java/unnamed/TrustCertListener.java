/*
 * "Trust" on the untrusted-certificate prompt (code 11000): the server is stored as trusted and
 * the folder loads again.
 */
package unnamed;

import android.content.DialogInterface;

public final class TrustCertListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;

    public TrustCertListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.serverInfo.setProperty("TRUSTED_SERVER", "true");
        new ServerDetailsDialog(fragment.requireContext()).save(fragment.serverInfo);
        fragment.refreshContent();
    }
}
