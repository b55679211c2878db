/*
 * Lets the user pick the FTP protocol from a list. VALUES and LABELS are parallel arrays: the
 * picked index selects both the value stored in the server's properties and the label shown on the
 * row.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * The FTP form's protocol row: plain FTP, explicit TLS, implicit TLS or explicit TLS when
 * available; the choice is stored as FTP_PROTOCOL and shown, and the default port follows it.
 */
public final class FtpProtocolClickListener implements View.OnClickListener {
    private static final String[] VALUES = {"FTP_PROTOCOL_PLAIN", "FTP_PROTOCOL_REQUIRE_EXPLICIT_TLS",
            "FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS", "FTP_PROTOCOL_EXPLICIT_TLS_IF_AVAIL"};
    private static final int[] LABELS = {R.string.settings_ftp_plain_ftp, R.string.settings_ftp_explicit_ftp_tls,
            R.string.settings_ftp_implicit_ftp_tls, R.string.settings_ftp_explicit_ftp_tls_optional};

    public final ConnectionSettingsDialog dialog;
    public final int kind;

    public FtpProtocolClickListener(ConnectionSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Labels are resource ids, so each is resolved to text before the list dialog can show it.
        String[] names = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            names[i] = dialog.getString(LABELS[i]);
        }
        new AlertDialog.Builder(dialog.requireContext())
                .setItems(names, (d, which) -> {
                    // Stores the chosen value under FTP_PROTOCOL in the server's properties and
                    // shows its label on the tapped row.
                    dialog.serverInfo.getProperties().put("FTP_PROTOCOL", VALUES[which]);
                    ((TextView) view).setText(LABELS[which]);
                    TextView port = dialog.requireView().findViewById(np.NPFog.d(2099956169));
                    // Only index 2, implicit TLS, gets port 990; for example, picking plain FTP or
                    // either explicit TLS choice sets 21. Any port the user typed is overwritten
                    // each time a protocol is picked.
                    port.setText(which == 2 ? "990" : "21");
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }
}
