/*
 * Dialog button that opens another video player's store page through SuggestVlcListener's shared
 * helper.
 */
package unnamed;

import android.content.DialogInterface;

/** Suggests a video player: MX Player's store page. */
public final class SuggestMxListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;

    public SuggestMxListener(FileOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SuggestVlcListener.openStorePage(opener, "com.mxtech.videoplayer.ad");
    }
}
