package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** The WebDAV form's address field: while it has focus, its text is split into protocol, host, port and path. */
public final class SettingsChangeListener implements TextWatcher {
    public final ConnectionSettingsDialog dialog;

    public SettingsChangeListener(ConnectionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        dialog.parseUrlFields(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
