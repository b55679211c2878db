package unnamed;

import android.view.View;

/** The FTP form's server charset row: opens the charset picker. */
public final class FtpCharsetClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final int kind;

    public FtpCharsetClickListener(ConnectionSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.showCharsetPicker();
    }
}
