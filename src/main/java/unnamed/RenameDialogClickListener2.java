/*
 * Dialog button listener that reads the text field only when clicked, not when built, so it sends
 * the text as typed at that moment, together with the metadata and path fixed at construction, to
 * FileOpener.shareFile.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alrinex.fileexplorer.Metadata;

/*
  Passes the entered text, together with the metadata and path, to the file opener.
 */
public final class RenameDialogClickListener2 implements DialogInterface.OnClickListener {

    public final EditText  input;
    public final Metadata metadata;
    public final String path;
    public final FileOpener operations;

    public RenameDialogClickListener2(FileOpener operations,
                                      EditText input,
                                      Metadata metadata,
                                      String path
    ) {
        this.input = input;
        this.metadata = metadata;
        this.path = path;
        this.operations = operations;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button using this listener starts the share; an
        // empty field passes an empty string.
        String fileName = input.getText().toString();
        operations.shareFile(metadata,fileName, path);
    }
}
