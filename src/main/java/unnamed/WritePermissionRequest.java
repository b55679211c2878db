package unnamed;

import android.content.Context;

/** Posted when the file picker lacks the storage permission: it is asked for, and a grant reloads the list. */
public final class WritePermissionRequest implements Runnable {
    public final FilePickerDialogFragment fragment;
    public final Context context;

    public WritePermissionRequest(FilePickerDialogFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        fragment.filePickerLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
