/*
 * Dialog button that opens a video player's store page; its static helper is shared with
 * SuggestMxListener, which passes a different package name.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Suggests a video player: VLC's store page. */
public final class SuggestVlcListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;

    public SuggestVlcListener(FileOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openStorePage(opener, "org.videolan.vlc");
    }

    /**
     * Tries the store app's market: address first; when no app handles it, the same page opens as
     * a web address, and a failure of that second start is not caught here.
     */
    static void openStorePage(FileOpener opener, String packageName) {
        try {
            opener.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            opener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
