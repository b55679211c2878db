/*
 * Handles a tap in the unarchive choice list by its index. Index 0 unpacks with a null encoding.
 * Index 1 means the last encoding only when showLast is true. Any other index opens a second
 * dialog listing every charset the runtime provides.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The unarchive choice: plain, with the last encoding used (when one is saved), or with an
 * encoding picked from the list, which is saved as the last one.
 */
public final class UnarchiveListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;
    public final Metadata metadata;
    public final boolean showLast;
    public final String lastEncoding;

    public UnarchiveListener(FileOpener opener, Metadata metadata, boolean showLast, String lastEncoding) {
        this.opener = opener;
        this.metadata = metadata;
        this.showLast = showLast;
        this.lastEncoding = lastEncoding;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            opener.shareFile(metadata, null, null);
        } else if (showLast && which == 1) {
            opener.shareFile(metadata, null, lastEncoding);
        } else {
            // availableCharsets is a sorted map, so the names appear in order. The lambda captures
            // this same array, so the picked index maps back to the name that was shown.
            String[] names = Charset.availableCharsets().keySet().toArray(new String[0]);
            new AlertDialog.Builder(opener.activity)
                    .setTitle(R.string.localfolder_unarchive)
                    .setItems(names, (d, index) -> {
                        // The choice is stored before unpacking starts, so it is kept even if
                        // unpacking fails.
                        PreferencesUtils.putString(opener.activity, "LAST_DECOMPRESS_ENCODING", names[index]);
                        opener.shareFile(metadata, null, names[index]);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    }
}
