/*
 * Attaches the dialog's shared SettingsChangeListener to one EditText while that field has focus, and
 * detaches it when focus leaves. As a result, only the focused field's edits reach the watcher,
 * even though every field uses the same watcher instance.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public final ConnectionSettingsDialog listener;

    public EditTextFocusListener(ConnectionSettingsDialog listener, EditText editText) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SettingsChangeListener watcher = this.listener.sharedListener;
        TextView text = this.editText;
        if(hasFocus) {
            text.addTextChangedListener(watcher);
        } else {
            text.removeTextChangedListener(watcher);
        }

    }
}
