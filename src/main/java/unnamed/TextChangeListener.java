/*
 * Watches an editable text field and rebuilds the connection dialog's URL preview after every
 * edit. The before-change and during-change callbacks do nothing, so the preview is rebuilt once
 * per change from the final text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeListener implements TextWatcher {
    public final ConnectionSettingsDialog dialog;

    public TextChangeListener(ConnectionSettingsDialog connectionSettingsDialog) {
        this.dialog = connectionSettingsDialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ConnectionSettingsDialog.updateUrlPreview(this.dialog);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
