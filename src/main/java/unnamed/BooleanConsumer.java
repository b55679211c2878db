/*
 * Callback that reloads the file list of its FilePickerDialogFragment when handed Boolean true;
 * false does nothing.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

public final class BooleanConsumer implements ActivityResultCallback<Boolean> {
    public final FilePickerDialogFragment listener;

    public BooleanConsumer(FilePickerDialogFragment filePickerDialogFragment) {
        this.listener = filePickerDialogFragment;
    }

    @Override
    public final void onActivityResult(Boolean obj) {
        // A null argument throws NullPointerException when unboxed below.
        Boolean value = (Boolean) obj;
        FilePickerDialogFragment filePickerDialogFragment = this.listener;
        if (value.booleanValue()) {
            filePickerDialogFragment.loadFiles();
        }
    }
}
