package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the browser's new-file dialog: an empty file named from the two fields (name and
 * extension; no extension, no dot) is made in the folder shown.
 */
public final class CreateFileClickListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final EditText nameEditText;
    public final EditText extEditText;
    public final Context context;

    public CreateFileClickListener(FileListFragment fragment, EditText nameEditText, EditText extEditText, Context context) {
        this.fragment = fragment;
        this.nameEditText = nameEditText;
        this.extEditText = extEditText;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameEditText.getText().toString().trim();
        String ext = extEditText.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        CreateFolderClickListener.create(fragment, context, ext.isEmpty() ? name : name + "." + ext, false);
    }
}
