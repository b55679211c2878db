/*
 * Passes the clicked view on to the dialog's onTlsVersionChecked, so the dialog decides from the
 * view which version was chosen.
 */
package unnamed;

import android.view.View;

/** The form's TLS 1.3 choice (FTP over TLS). */
public final class Tls13ClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final int kind;

    public Tls13ClickListener(ConnectionSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.onTlsVersionChecked(view);
    }
}
