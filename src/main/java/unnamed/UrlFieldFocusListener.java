package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * The WebDAV form's host, port and path fields: while one has focus, its edits rebuild the
 * address preview (the dialog's hostWatcher).
 */
public final class UrlFieldFocusListener implements View.OnFocusChangeListener {
    public final ConnectionSettingsDialog dialog;

    public UrlFieldFocusListener(ConnectionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText field = (EditText) view;
        if (hasFocus) {
            field.addTextChangedListener(dialog.hostWatcher);
        } else {
            field.removeTextChangedListener(dialog.hostWatcher);
        }
    }
}
