package unnamed;

import android.view.View;

/** The WebDAV form's https choice: the address preview follows it. */
public final class HttpsClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final int kind;

    public HttpsClickListener(ConnectionSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ConnectionSettingsDialog.updateUrlPreview(dialog);
    }
}
