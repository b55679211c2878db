package unnamed;

import android.content.DialogInterface;

import com.alrinex.fileexplorer.Metadata;

/**
 * The open-with choice for a file of unknown type: text, image, audio or video open in the app's
 * viewer for that kind; the last entry offers other apps.
 */
public final class OpenWithDialogListener implements DialogInterface.OnClickListener {
    private static final ViewMode[] MODES = {ViewMode.TextEditor, ViewMode.ImageViewer, ViewMode.AudioPlayer, ViewMode.MoviePlayer};

    public final FileOpener opener;
    public final Metadata metadata;

    public OpenWithDialogListener(FileOpener opener, Metadata metadata) {
        this.opener = opener;
        this.metadata = metadata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < MODES.length) {
            opener.viewMode = MODES[which];
            opener.openFile(metadata);
        } else {
            opener.openWithChooser(metadata);
        }
    }
}
