/*
 * Handles the save button of the connection settings dialog. It reads the protocol's fields from
 * the dialog's view, checks for a host, and writes the values into the server's property map under
 * fixed keys. It then settles a display name and an id, stores the server, and passes it back to
 * the dialog through finishSelection.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ServerInfo;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Map;
import java.util.UUID;

import np.NPFog;

/**
 * The connection form's save button: the fields of the protocol's form go into the server's
 * properties (a server without its host or address is refused), the server is stored, and the
 * form hands it on.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final int kind;

    public SaveClickListener(ConnectionSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    /**
     * Reading by id returns "" when the view is not a TextView or is absent from this protocol's
     * layout, so every branch can use the same ids. Values are trimmed, so "  nas " is stored as
     * "nas".
     */
    private String text(View root, int id) {
        View field = root.findViewById(id);
        return field instanceof TextView ? ((TextView) field).getText().toString().trim() : "";
    }

    /**
     * A missing view, or one that is not a SwitchMaterial, counts as off.
     */
    private boolean checked(View root, int id) {
        View field = root.findViewById(id);
        return field instanceof SwitchMaterial && ((SwitchMaterial) field).isChecked();
    }

    /** Keeps a port that parses to 0..65535; anything else leaves the stored one. */
    private static void putPort(Map<String, String> props, String port) {
        try {
            int value = Integer.parseInt(port);
            // "8080" is stored. "70000" is out of range and "" or "abc" throws and is ignored, so
            // in each of those cases the earlier port stays in the map.
            if (value >= 0 && value <= 65535) {
                props.put("SMB_SERVER_PORT", port);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        ServerInfo si = dialog.serverInfo;
        View root = dialog.getView();
        Map<String, String> props = si.getProperties();
        // The name field is optional. When it is empty, a fallback name is chosen after the
        // switch.
        String name = text(root, NPFog.d(2099956154));
        String host = "";
        switch (si.protocolType) {
            case ProtocolTypeSamba:
            case ProtocolTypeFTP:
            case ProtocolTypeSFTP:
                host = text(root, R.id.conn_settings_host_name);
                // The check comes before any put, so a refused save leaves the property map as it
                // was.
                if (host.isEmpty()) {
                    dialog.showError(R.string.conn_settings_host_required);
                    return;
                }
                props.put("HOST", host);
                props.put("PATH", text(root, NPFog.d(2099956168)));
                putPort(props, text(root, NPFog.d(2099956169)));
                // Samba's remaining fields go through applySmbSettings. FTP and SFTP store their
                // user and password here under the same keys the other protocols use.
                if (si.protocolType == ProtocolType.ProtocolTypeSamba) {
                    dialog.applySmbSettings(si);
                } else {
                    props.put("SMB_USER_NAME_KEY", text(root, NPFog.d(2099956190)));
                    props.put("SMB_PASSWORD_KEY", text(root, NPFog.d(2099956150)));
                    // Plain FTP is only a default. A mode already set, such as the implicit TLS
                    // chosen when a scanned server on port 990 is picked, is kept.
                    if (si.protocolType == ProtocolType.ProtocolTypeFTP && props.get("FTP_PROTOCOL") == null) {
                        props.put("FTP_PROTOCOL", "FTP_PROTOCOL_PLAIN");
                    }
                }
                break;
            case ProtocolTypeWebdav:
            case ProtocolTypeOwnCloud:
                // WebDAV and ownCloud read the URL field, not the host name field, and store it as
                // SERVER_URL.
                host = text(root, R.id.conn_settings_host_url);
                if (host.isEmpty()) {
                    dialog.showError(R.string.conn_settings_host_required);
                    return;
                }
                props.put("SERVER_URL", host);
                props.put("SMB_USER_NAME_KEY", text(root, NPFog.d(2099956190)));
                props.put("SMB_PASSWORD_KEY", text(root, NPFog.d(2099956150)));
                break;
            case ProtocolTypeS3:
                host = text(root, R.id.conn_settings_host_url);
                if (host.isEmpty()) {
                    dialog.showError(R.string.conn_settings_host_required);
                    return;
                }
                props.put("HOST", host);
                props.put("S3_USER_REGION_NAME", text(root, NPFog.d(2099956174)));
                props.put("SMB_USER_NAME_KEY", text(root, NPFog.d(2099956190)));
                props.put("SMB_PASSWORD_KEY", text(root, NPFog.d(2099956150)));
                // The switch is stored as the string "true" or "false", like every other value in
                // the map.
                props.put("S3_PATH_STYLE", checked(root, R.id.conn_settings_s3_path_style) ? "true" : "false");
                break;
            case ProtocolTypeNfs:
                host = text(root, NPFog.d(2099956158));
                if (host.isEmpty()) {
                    dialog.showError(R.string.conn_settings_host_required);
                    return;
                }
                props.put("HOST", host);
                props.put("PATH", text(root, NPFog.d(2099956168)));
                props.put("NFS_USE_V4", checked(root, NPFog.d(2099956149)) ? "true" : "false");
                break;
            case ProtocolTypeMega:
                props.put("SMB_USER_NAME_KEY", text(root, NPFog.d(2099956190)));
                props.put("SMB_PASSWORD_KEY", text(root, NPFog.d(2099956150)));
                // Mega has no host, so the user name just written stands in for it in the display
                // name fallback below.
                host = props.get("SMB_USER_NAME_KEY");
                break;
            default:
                break;
        }
        if (name.isEmpty()) {
            // Name "" with host "nas.local" gives "nas.local". With no host, as in the default
            // branch, ProtocolTypeWebdav gives "Webdav".
            name = host.isEmpty() ? si.protocolType.name().replace("ProtocolType", "") : host;
        }
        si.displayName = name;
        // An id is created only once, so saving an edited server keeps its id and whatever is
        // keyed by it.
        if (si.id == null) {
            si.id = UUID.randomUUID().toString();
        }
        new ServerDetailsDialog(dialog.requireContext()).save(si);
        // Storing comes first, so the server handed on is already saved.
        dialog.finishSelection(si);
    }
}
