/*
 * Opens a file with any app through a chooser. The file's content URI sits under this app's
 * provider authority with the file's path, and the type is set to match anything.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alrinex.fileexplorer.Metadata;

/** When no app takes a file's type: offers it to every app, as any type. */
public final class OpenChooserListener implements DialogInterface.OnClickListener {
    public final FileOpener opener;
    public final Metadata metadata;

    public OpenChooserListener(FileOpener opener, Metadata metadata) {
        this.opener = opener;
        this.metadata = metadata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The authority is the package name followed by ".provider". For example, package a.b
        // gives a.b.provider.
        String authority = opener.activity.getPackageName() + ".provider";
        Uri uri = new Uri.Builder().scheme("content").authority(authority).path(metadata.getPath()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "*/*");
        // The receiving app gets read access to this one URI only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can take the intent, the tap does nothing.
        try {
            opener.activity.startActivity(Intent.createChooser(intent, null));
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
