package unnamed;

import android.view.View;

/** The WebDAV form's http choice: the address preview follows it. */
public final class HttpClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final int kind;

    public HttpClickListener(ConnectionSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ConnectionSettingsDialog.updateUrlPreview(dialog);
    }
}
