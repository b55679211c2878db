package unnamed;

import android.content.DialogInterface;

import com.alrinex.fileexplorer.Metadata;

/** The choice for an HTML file: open it in another app (a browser), or read its source in the app. */
public final class HtmlOpenListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;
    public final Metadata metadata;

    public HtmlOpenListener(FileOpener opener, Metadata metadata) {
        this.opener = opener;
        this.metadata = metadata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            opener.openWithChooser(metadata);
        } else {
            opener.openTextReader(metadata);
        }
    }
}
