/*
 * Callback that reloads the file list of its FilePickerDialogFragment when handed Boolean true;
 * false does nothing.
 */
package unnamed;

public final class BooleanConsumer implements Callback {
    public final FilePickerDialogFragment listener;

    public BooleanConsumer(FilePickerDialogFragment filePickerDialogFragment) {
        this.listener = filePickerDialogFragment;
    }

    @Override
    public final void accept(Object obj) {
        // A null argument throws NullPointerException when unboxed below.
        Boolean value = (Boolean) obj;
        FilePickerDialogFragment filePickerDialogFragment = this.listener;
        BitmapUtils.requireNonNull(filePickerDialogFragment);
        if (value.booleanValue()) {
            filePickerDialogFragment.loadFiles();
        }
    }
}
