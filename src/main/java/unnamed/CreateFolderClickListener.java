package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;

/**
 * OK of the browser's new-folder dialog: the folder named in the field is made in the folder
 * shown, off the main thread; then the listing reloads, or the error is shown.
 */
public final class CreateFolderClickListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final EditText nameEditText;
    public final Context context;

    public CreateFolderClickListener(FileListFragment fragment, EditText nameEditText, Context context) {
        this.fragment = fragment;
        this.nameEditText = nameEditText;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        create(fragment, context, name, true);
    }

    /** Makes a folder (or, with folder false, an empty file) called name in the fragment's folder. */
    static void create(FileListFragment fragment, Context context, String name, boolean folder) {
        fragment.showLoading(false);
        TaskDispatcher.dispatch(new ActionTask() {
            Result result;

            @Override
            public void execute() {
                RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, fragment.serverInfo, null);
                result = folder ? provider.createFolder2(fragment.currentFolder, name)
                        : provider.createFile(fragment.currentFolder, name);
            }

            @Override
            public void onComplete() {
                if (fragment.destroyed) {
                    return;
                }
                fragment.hideLoading();
                if (result.success) {
                    fragment.refreshContent();
                } else if (fragment.getView() != null) {
                    String message = result.error != null ? result.error.getLocalizedMessage() : name;
                    Snackbar.make(fragment.requireView(), String.valueOf(message), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
