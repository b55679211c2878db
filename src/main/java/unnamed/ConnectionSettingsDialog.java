/*
 * Drives the per-protocol server connection settings dialog: onCreateView picks a layout from
 * serverInfo.protocolType, and onViewCreated wires listeners and seeds defaults. When newServer is
 * true it fills the fields from the serverInfo settings map; when it is false it starts a network
 * scan for Samba, FTP or SFTP hosts that feeds result rows into a table. The fragment keeps its
 * state in fields: serverInfo (whose settings map the helpers write into), serverViews (the
 * scanned rows), scanner, serverOs and dismissed. serverInfo must be assigned before the view is
 * created, because onViewCreated dereferences it. It survives recreation through the saved-state
 * bundle.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;
import com.alrinex.fileexplorer.nbt.NbtInfo;
import com.alrinex.fileexplorer.nbt.NbtScanner;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executors;

import np.NPFog;

/**
 * Dialog fragment whose public fields are set by the caller before showing and are read back by
 * the listener classes it creates, which all receive this instance.
 */
public class ConnectionSettingsDialog extends DialogFragment {
    /**
     * Log tag used for the exceptions swallowed during state save and restore.
     */
    private static final String TME = "[Acme]";
    /**
     * Bundle key under which serverInfo is parcelled in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String SAVED_STATE_INSTANCE_SERVER_INFO = "SAVED_STATE_INSTANCE_SERVER_INFO";
    /**
     * Fragment manager tag for the charset picker shown by showCharsetPicker.
     */
    private static final String ITEM_PICKER_FRAGMENT_TAG = "ItemPickerFragment";

    /**
     * Rows added by addScannedServers and addNetworkServerView; clearServerViews removes exactly
     * these rows from the table and empties the list, so rows added any other way (header,
     * footers) stay.
     */
    public final ArrayList serverViews = new ArrayList();
    /**
     * Footer view created by addLoadingFooter; it stays null until that method runs.
     */
    public View loadingFooter = null;

    /**
     * Server being edited; its settings map is both the source for the initial field values and
     * the place where the TLS, logon-type and SMB helpers write their choices.
     */
    public ServerInfo serverInfo;
    /**
     * When true, onViewCreated fills the fields from settings and finishSelection refreshes the
     * server list; when false, onViewCreated starts a network scan instead.
     */
    public boolean newServer;
    /**
     * Samba scanner created in onViewCreated; kept as a field so onDismiss can cancel it.
     */
    public NbtScanner scanner;
    /**
     * Set to true in onDismiss and never reset in this class.
     */
    public boolean dismissed;

    /**
     * Listener instances that hold a reference back to this dialog; they are created once per
     * fragment instance.
     */
    public final TextChangeListener hostWatcher = new TextChangeListener(this);
    public final SettingsChangeListener sharedListener = new SettingsChangeListener(this);

    /**
     * Detected or chosen server OS; selects the Redfish scan and port, the row icon, and the
     * SMB_SERVER_OS_TYPE value written by applySmbSettings.
     */
    public ServerInfo.OsType serverOs;
    /**
     * Shared focus listener attached to the WebDAV host name, port and path fields.
     */
    public final UrlFieldFocusListener focusListener = new UrlFieldFocusListener(this);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is reused as is; only its title bar is removed, since the layouts carry
        // their own title view.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before any content is set on the window, which is why it is
        // done here rather than in onViewCreated.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation, the parcelled serverInfo replaces whatever the caller assigned; a missing
        // entry keeps the current value.
        if (savedInstanceState != null) {
            try {
                ServerInfo restoredState = savedInstanceState.getParcelable(SAVED_STATE_INSTANCE_SERVER_INFO);
                if (restoredState != null) {
                    serverInfo = restoredState;
                }
            } catch (Exception ex) {
                // Any failure while reading the bundle is only logged, so the dialog falls back to
                // the existing serverInfo.
                Log.e(TME, ex.getMessage(), ex);
            }
        }

        // WebDAV and OwnCloud share one layout; any protocol not listed, and a null serverInfo,
        // get the cloud layout.
        if (serverInfo != null) {
            if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSamba))
                return inflater.inflate(R.layout.conn_settings_smb, container, false);
            else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav) || serverInfo.protocolType.equals(ProtocolType.ProtocolTypeOwnCloud))
                return inflater.inflate(R.layout.conn_settings_webdav, container, false);
            else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeFTP))
                return inflater.inflate(R.layout.conn_settings_ftp, container, false);
            else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSFTP))
                return inflater.inflate(R.layout.conn_settings_sftp, container, false);
            else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeS3))
                return inflater.inflate(R.layout.conn_settings_s3, container, false);
            else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeNfs))
                return inflater.inflate(R.layout.conn_settings_nfs, container, false);
            else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMega))
                return inflater.inflate(R.layout.conn_settings_mega, container, false);
            else
                return inflater.inflate(R.layout.conn_settings_cloud, container, false);
        }
        // Reached only when serverInfo is null.
        return inflater.inflate(R.layout.conn_settings_cloud, container, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The flag is set after the base dismiss so that listeners still running can see the
        // dialog is gone.
        super.onDismiss(dialog);
        dismissed = true;

        // Only the Samba NbtScanner is held in a field; the FTP and SFTP PortScanner instances are
        // local to onViewCreated and are not cancelled here.
        if (scanner != null)
            scanner.cancelScan();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // serverInfo is parcelled only when present, and an exception from either put or super is
        // logged and swallowed, so state saving never throws out of this method.
        try {
            if (serverInfo != null) {
                savedInstanceState.putParcelable(SAVED_STATE_INSTANCE_SERVER_INFO, serverInfo);
            }
            super.onSaveInstanceState(savedInstanceState);
        } catch (Exception e) {
            Log.e(TME, e.getMessage(), e);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireContext throws if the fragment is detached, so the rest of the method can assume
        // a context.
        Context context = requireContext();

        ImageButton cancelBtn = view.findViewById(NPFog.d(2099956153));
        // On large screens the cancel button is hidden, but its listener is still attached below.
        if (DeviceUtils.isLargeScreen(context))
            cancelBtn.setVisibility(View.GONE);

        // Cancel and save handlers both get this dialog so they can read the fields and
        // serverInfo.
        cancelBtn.setOnClickListener(new CancelClickListener(this, 0));

        ImageButton okBtn = view.findViewById(NPFog.d(2099956175));
        okBtn.setOnClickListener(new SaveClickListener(this, 0));

        // FTP branch: the TLS selector, protocol and charset pickers, and passive/active transfer
        // mode.
        if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeFTP)) {
            RadioButton ftpRadio = view.findViewById(NPFog.d(2099956186));
            RadioButton ftpsRadio = view.findViewById(NPFog.d(2099956187));

            if (ftpRadio != null && ftpsRadio != null) {
                ftpRadio.setOnClickListener(new Tls12ClickListener(this, 1));
                ftpsRadio.setOnClickListener(new Tls13ClickListener(this, 1));
            }

            // Only the exact value SETTING_FTP_TLS_VER_1_3 keeps TLS 1.3. Null, empty or any other
            // string goes through setTls12, which also writes SETTING_FTP_TLS_VER_1_2 back into
            // settings, so a value such as "1.3" is normalised to 1.2.
            String tlsVersion = (String) serverInfo.getProperties().get("SETTING_FTP_TLS_VER");
            if (tlsVersion == null || tlsVersion.isEmpty())
                setTls12();
            else if (tlsVersion.equals("SETTING_FTP_TLS_VER_1_3")) {
                ((SegmentedGroup)getView().findViewById(NPFog.d(2099957059))).check(NPFog.d(2099956187));
                // Writes the value back even though it is already stored, mirroring what setTls12
                // does for the 1.2 case.
                serverInfo.getProperties().put("SETTING_FTP_TLS_VER", "SETTING_FTP_TLS_VER_1_3");
            } else
                setTls12();

            TextView protocolBtn = view.findViewById(R.id.conn_settings_ftp_protocol);
            protocolBtn.setOnClickListener(new FtpProtocolClickListener(this, 1));

            // Charset selection opens showCharsetPicker through the listener.
            TextView charsetBtn = view.findViewById(R.id.conn_settings_server_charset);
            charsetBtn.setOnClickListener(new FtpCharsetClickListener(this, 1));

            // Passive mode is the default: null, empty or "true" (any case) checks passive, and
            // every other value checks active.
            RadioGroup passiveGroup = (SegmentedGroup)view.findViewById(NPFog.d(2099957061));
            String passiveVal = (String) serverInfo.getProperties().get("FTP_PASSIVE_MODE");
            if(passiveVal == null || passiveVal.isEmpty()) {
                passiveGroup.check(R.id.conn_settings_transfer_passive);
            } else if(passiveVal.equalsIgnoreCase("true")) {
                passiveGroup.check(R.id.conn_settings_transfer_passive);
            } else {
                passiveGroup.check(R.id.conn_settings_transfer_active);
            }

            // The listener is attached after the initial check, so seeding the group does not fire
            // it.
            passiveGroup.setOnCheckedChangeListener(new TransferModeListener(this));
        } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSFTP)) {
            TextView sftpCharsetBtn = view.findViewById(R.id.conn_settings_server_charset);
            sftpCharsetBtn.setOnClickListener(new SftpCharsetClickListener(this, 1));

            RadioGroup sftpLogonGroup = (SegmentedGroup)view.findViewById(NPFog.d(2099957047));
            // Only SFTP_LOGON_TYPE_KEY selects key logon; anything else falls back to password
            // logon, and both helpers store their normalised value back into settings.
            String sftpLogonType = (String) serverInfo.getProperties().get("SFTP_LOGON_TYPE");
            if(sftpLogonType == null || sftpLogonType.isEmpty())
                setSftpPasswordLogon();
            else if(sftpLogonType.equals("SFTP_LOGON_TYPE_KEY"))
                setSftpKeyLogon();
            else
                setSftpPasswordLogon();

            // Attached after the initial selection so the seeding call is not reported as a user
            // change.
            sftpLogonGroup.setOnCheckedChangeListener(new LogonTypeChangeListener(this));

            TextView privateKeyView = view.findViewById(R.id.conn_settings_privatekeyfile);
            if (privateKeyView != null) {
                // The listener receives the text view so it can show the chosen key file path in
                // it.
                privateKeyView.setOnClickListener(new PrivateKeyClickListener(this, privateKeyView));
            }
        } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav)) {
            // WebDAV only: OwnCloud shares this layout but gets none of these listeners.
            EditText hostUrlView = view.findViewById(R.id.conn_settings_host_url);
            hostUrlView.setOnFocusChangeListener(new EditTextFocusListener(this, hostUrlView));

            RadioButton httpsRadio = view.findViewById(NPFog.d(2099956145));
            // The https and http radio buttons get separate handlers, so switching scheme is
            // handled apart from the text-field focus changes.
            httpsRadio.setOnClickListener(new HttpsClickListener(this, 1));

            RadioButton httpRadio = view.findViewById(NPFog.d(2099956146));
            httpRadio.setOnClickListener(new HttpClickListener(this, 0));

            EditText hostNameView = view.findViewById(R.id.conn_settings_host_name);
            // Host name, port and path share focusListener; updateUrlPreview rebuilds the preview
            // URL from exactly these three fields plus the scheme.
            hostNameView.setOnFocusChangeListener(focusListener);

            EditText hostPortView = view.findViewById(NPFog.d(2099956169));
            hostPortView.setOnFocusChangeListener(focusListener);

            EditText hostPathView = view.findViewById(NPFog.d(2099956168));
            hostPathView.setOnFocusChangeListener(focusListener);
        } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeS3)) {
            EditText hostUrlView = view.findViewById(R.id.conn_settings_host_url);
            // S3 starts with a default endpoint and display name; for a new server both are
            // overwritten further down from settings.
            hostUrlView.setText("https://s3.amazonaws.com");

            EditText displayNameView = view.findViewById(NPFog.d(2099956154));
            displayNameView.setText("S3");
        } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeNfs)) {
            EditText server = view.findViewById(NPFog.d(2099956158));
            // NFS server and display name start empty, and for a new server are filled from
            // settings below.
            server.setText("");
            EditText displayNameView = view.findViewById(NPFog.d(2099956154));
            displayNameView.setText("");
        } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMega)) {
            EditText hostName = view.findViewById(R.id.conn_settings_display_name);
            // Mega display name default, overwritten by serverInfo.displayName when newServer is
            // true.
            hostName.setText("Mega");
        }

        // New-server path: the title changes, and every protocol's fields are copied from
        // serverInfo and its settings map.
        if (newServer) {
            TextView titleView = view.findViewById(NPFog.d(2099956185));
            if (titleView != null)
                titleView.setText(R.string.newserver_title);

            if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSamba)) {
                if (serverInfo != null) {
                    Map<String, String> settings = serverInfo.getProperties();
                    EditText hostNameView = this.getView().findViewById(R.id.conn_settings_host_name);
                    // The host name is always copied; the optional fields below are written only
                    // when their setting is non-empty, so layout defaults survive.
                    hostNameView.setText(settings.get("HOST"));

                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    String path = settings.get("PATH");
                    if (!FileUtils.isNullOrEmpty(path)) {
                        EditText hostPathView = this.getView().findViewById(NPFog.d(2099956168));
                        hostPathView.setText(path);
                    }

                    // The port for Samba, FTP and SFTP is stored under the same SMB_SERVER_PORT
                    // key.
                    String portString = settings.get("SMB_SERVER_PORT");
                    if (!FileUtils.isNullOrEmpty(portString)) {
                        EditText hostPortView = this.getView().findViewById(NPFog.d(2099956169));
                        hostPortView.setText(portString);
                    }

                    // The admin-shares switch is touched only when the setting exists; then "true"
                    // in any case checks it and any other text unchecks it.
                    String showAdminShares = settings.get("SMB_SHOW_ADMIN_SHARES");
                    if(showAdminShares != null && !showAdminShares.isEmpty()) {
                        boolean showShares = false;
                        if ((showAdminShares != null) && showAdminShares.equalsIgnoreCase("true")) {
                            showShares = true;
                        }
                        SwitchMaterial smbAdminSharesSwitch = (SwitchMaterial) this.getView().findViewById(NPFog.d(2099956165));
                        smbAdminSharesSwitch.setChecked(showShares);
                    }

                    // Credentials for every protocol use the SMB_USER_NAME_KEY and
                    // SMB_PASSWORD_KEY settings.
                    String userName = settings.get("SMB_USER_NAME_KEY");
                    if(userName != null && !userName.isEmpty()) {
                        EditText smbUsernameView = this.getView().findViewById(R.id.conn_settings_username);
                        smbUsernameView.setText(userName);
                    }

                    String passwordStr = settings.get("SMB_PASSWORD_KEY");
                    if(passwordStr != null && !passwordStr.isEmpty()) {
                        EditText passwordView = this.getView().findViewById(R.id.conn_settings_password);
                        passwordView.setText(passwordStr);
                    }
                }
            } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeFTP)) {
                if (serverInfo != null) {
                    Map<String, String> settings = serverInfo.getProperties();
                    EditText hostNameView = this.getView().findViewById(R.id.conn_settings_host_name);
                    hostNameView.setText(settings.get("HOST"));

                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    String path = settings.get("PATH");
                    if (!FileUtils.isNullOrEmpty(path)) {
                        EditText hostPathView = this.getView().findViewById(NPFog.d(2099956168));
                        hostPathView.setText(path);
                    }

                    // The FTP protocol label decides both the displayed mode and the default port
                    // further down.
                    String protocol = settings.get("FTP_PROTOCOL");
                    TextView protocolView = this.getView().findViewById(R.id.conn_settings_ftp_protocol);

                    // Null, empty or plain all map to plain FTP, and the local value is normalised
                    // so the port default below can compare it. An unrecognised value leaves the
                    // label untouched.
                    if((protocol == null) || protocol.isEmpty() || protocol.equals("FTP_PROTOCOL_PLAIN")) {
                        protocolView.setText(R.string.settings_ftp_plain_ftp);
                        protocol = "FTP_PROTOCOL_PLAIN";
                    } else if(protocol.equals("FTP_PROTOCOL_REQUIRE_EXPLICIT_TLS"))
                        protocolView.setText(R.string.settings_ftp_explicit_ftp_tls);
                    else if(protocol.equals("FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS"))
                        protocolView.setText(R.string.settings_ftp_implicit_ftp_tls);
                    else if(protocol.equals("FTP_PROTOCOL_EXPLICIT_TLS_IF_AVAIL"))
                        protocolView.setText(R.string.settings_ftp_explicit_ftp_tls_optional);

                    // The charset falls back to UTF-8 for display only; nothing is written back to
                    // settings here.
                    String charset = settings.get("SERVER_CHARSET");
                    if ((charset == null) || charset.isEmpty())
                        charset = "UTF-8";

                    TextView charsetView = this.getView().findViewById(R.id.conn_settings_server_charset);
                    charsetView.setText(charset);

                    // A stored port always wins. Otherwise plain, explicit TLS and optional
                    // explicit TLS default to 21, and required implicit TLS defaults to 990. For
                    // example, no port plus FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS shows 990, while an
                    // unrecognised protocol leaves the field as the layout had it.
                    String portString = settings.get("SMB_SERVER_PORT");
                    EditText hostPortView = this.getView().findViewById(NPFog.d(2099956169));
                    if (!FileUtils.isNullOrEmpty(portString)) {
                        hostPortView.setText(portString);
                    } else if(protocol.equals("FTP_PROTOCOL_PLAIN") || protocol.equals("FTP_PROTOCOL_EXPLICIT_TLS_IF_AVAIL") || protocol.equals("FTP_PROTOCOL_REQUIRE_EXPLICIT_TLS")) {
                        hostPortView.setText("21");
                    } else if(protocol.equals("FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS")) {
                        hostPortView.setText("990");
                    }

                    String userName = settings.get("SMB_USER_NAME_KEY");
                    if(userName != null && !userName.isEmpty()) {
                        EditText ftpUsernameView = this.getView().findViewById(NPFog.d(2099956190));
                        ftpUsernameView.setText(userName);
                    }

                    String passwordStr = settings.get("SMB_PASSWORD_KEY");
                    if(passwordStr != null && !passwordStr.isEmpty()) {
                        EditText ftpPasswordView = this.getView().findViewById(NPFog.d(2099956150));
                        ftpPasswordView.setText(passwordStr);
                    }
                }
            } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSFTP)) {
                if (serverInfo != null) {
                    Map<String, String> settings = serverInfo.getProperties();
                    EditText hostNameView = this.getView().findViewById(R.id.conn_settings_host_name);
                    hostNameView.setText(settings.get("HOST"));

                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    String path = settings.get("PATH");
                    if (!FileUtils.isNullOrEmpty(path)) {
                        EditText hostPathView = this.getView().findViewById(NPFog.d(2099956168));
                        hostPathView.setText(path);
                    }

                    // Same UTF-8 display fallback as the FTP branch.
                    String charset = settings.get("SERVER_CHARSET");
                    if ((charset == null) || charset.isEmpty())
                        charset = "UTF-8";

                    TextView charsetView = this.getView().findViewById(R.id.conn_settings_server_charset);
                    charsetView.setText(charset);

                    // SFTP shows port 22 whenever no port is stored.
                    String portString = settings.get("SMB_SERVER_PORT");
                    EditText hostPortView = this.getView().findViewById(NPFog.d(2099956169));
                    if (!FileUtils.isNullOrEmpty(portString)) {
                        hostPortView.setText(portString);
                    } else {
                        hostPortView.setText("22");
                    }

                    String userName = settings.get("SMB_USER_NAME_KEY");
                    if(userName != null && !userName.isEmpty()) {
                        EditText ftpUsernameView = this.getView().findViewById(NPFog.d(2099956190));
                        ftpUsernameView.setText(userName);
                    }

                    String passwordStr = settings.get("SMB_PASSWORD_KEY");
                    if(passwordStr != null && !passwordStr.isEmpty()) {
                        EditText ftpPasswordView = this.getView().findViewById(NPFog.d(2099956150));
                        ftpPasswordView.setText(passwordStr);
                    }

                    // A stored key path is shown after FileUtils.normalizeUrlPath; otherwise the
                    // field shows the select-key prompt string.
                    String sftpKeyPath = settings.get("SFTP_KEY_PATH");
                    TextView keyFileView = this.getView().findViewById(NPFog.d(2099956170));
                    if (sftpKeyPath != null && !sftpKeyPath.isEmpty())
                        keyFileView.setText(FileUtils.normalizeUrlPath(sftpKeyPath));
                    else
                        keyFileView.setText(getResources().getText(R.string.conn_settings_privatekeyfile_select));
                }
            } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav) ||serverInfo.protocolType.equals(ProtocolType.ProtocolTypeOwnCloud)) {
                if (serverInfo != null) {
                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    Map<String, String> settings = serverInfo.getProperties();
                    // WebDAV and OwnCloud keep one SERVER_URL. It is shown in the preview field
                    // and then split by parseUrlFields into the scheme, host, port and path
                    // controls.
                    String serverUrl = settings.get("SERVER_URL");
                    if (FileUtils.isNotEmpty(serverUrl)) {
                        EditText urlPreview = this.getView().findViewById(NPFog.d(2099956144));
                        urlPreview.setText(serverUrl);
                        parseUrlFields(serverUrl);
                    }

                    String userName = settings.get("SMB_USER_NAME_KEY");
                    if(userName != null && !userName.isEmpty()) {
                        EditText webdavUsernameView = this.getView().findViewById(NPFog.d(2099956190));
                        webdavUsernameView.setText(userName);
                    }

                    String passwordStr = settings.get("SMB_PASSWORD_KEY");
                    if(passwordStr != null && !passwordStr.isEmpty()) {
                        EditText webdavPasswordView = this.getView().findViewById(NPFog.d(2099956150));
                        webdavPasswordView.setText(passwordStr);
                    }
                }
            } else if(serverInfo.protocolType.equals(ProtocolType.ProtocolTypeS3)) {
                if (serverInfo != null) {
                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    Map<String, String> settings = serverInfo.getProperties();
                    // S3 keeps its endpoint under HOST and shows it in the same view id the WebDAV
                    // branch uses for the URL preview.
                    String serverUrl = settings.get("HOST");
                    if(FileUtils.isNotEmpty(serverUrl)) {
                        EditText urlPreview = this.getView().findViewById(NPFog.d(2099956144));
                        urlPreview.setText(serverUrl);
                    }

                    EditText s3RegionNameView = this.getView().findViewById(NPFog.d(2099956174));
                    String regionName = settings.get("S3_USER_REGION_NAME");
                    // The region is set unconditionally, including when the setting is absent.
                    s3RegionNameView.setText(regionName);

                    String userName = settings.get("SMB_USER_NAME_KEY");
                    if(userName != null && !userName.isEmpty()) {
                        EditText nfsUsernameView = this.getView().findViewById(NPFog.d(2099956190));
                        nfsUsernameView.setText(userName);
                    }

                    String passwordStr = settings.get("SMB_PASSWORD_KEY");
                    if(passwordStr != null && !passwordStr.isEmpty()) {
                        EditText nfsPasswordView = this.getView().findViewById(NPFog.d(2099956150));
                        nfsPasswordView.setText(passwordStr);
                    }

                    // The path-style switch is checked only for "true" in any case; a missing,
                    // empty or other value leaves it unchecked.
                    String usePathStyle = settings.get("S3_PATH_STYLE");

                    if(usePathStyle != null && !usePathStyle.isEmpty()) {
                        boolean pathStyle = false;
                        if ((usePathStyle != null) && usePathStyle.equalsIgnoreCase("true")) {
                            pathStyle = true;
                        }
                        SwitchMaterial pathStyleView = (SwitchMaterial) this.getView().findViewById(R.id.conn_settings_s3_path_style);
                        pathStyleView.setChecked(pathStyle);
                    } else {
                        SwitchMaterial pathStyleView = (SwitchMaterial) this.getView().findViewById(R.id.conn_settings_s3_path_style);
                        pathStyleView.setChecked(false);
                    }
                }
            } else if(serverInfo.protocolType.equals(ProtocolType.ProtocolTypeNfs)) {
                if (serverInfo != null) {
                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    Map<String, String> settings = serverInfo.getProperties();
                    String nfsServer = settings.get("HOST");
                    if(FileUtils.isNotEmpty(nfsServer)) {
                        EditText nfsServerView = this.getView().findViewById(NPFog.d(2099956158));
                        nfsServerView.setText(nfsServer);
                    }

                    String nfsPath = settings.get("PATH");
                    if(FileUtils.isNotEmpty(nfsPath)) {
                        EditText nfsPathView = this.getView().findViewById(NPFog.d(2099956168));
                        nfsPathView.setText(nfsPath);
                    }

                    // The NFSv4 switch takes its state from getBoolean rather than parsing
                    // the string here.
                    SwitchMaterial useV4Switch = (SwitchMaterial) this.getView().findViewById(NPFog.d(2099956149));
                    useV4Switch.setChecked(serverInfo.getBoolean("NFS_USE_V4"));
                }
            } else if(serverInfo.protocolType.equals(ProtocolType.ProtocolTypeMega)) {
                if (serverInfo != null) {
                    EditText displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);

                    Map<String, String> settings = serverInfo.getProperties();

                    String userName = settings.get("SMB_USER_NAME_KEY");
                    if (FileUtils.isNotEmpty(userName)) {
                        EditText usernameView = this.getView().findViewById(NPFog.d(2099956190));
                        usernameView.setText(userName);
                    }

                    String passwordStr = settings.get("SMB_PASSWORD_KEY");
                    if (FileUtils.isNotEmpty(passwordStr)) {
                        EditText passwordView = this.getView().findViewById(NPFog.d(2099956150));
                        passwordView.setText(passwordStr);
                    }
                }
            } else {
                // Any other protocol only shows the display name.
                if (serverInfo != null) {
                    TextView displayNameView = this.getView().findViewById(NPFog.d(2099956154));
                    displayNameView.setText(serverInfo.displayName);
                }
            }

            // For a new Samba server a loading footer is appended after the fields are filled.
            if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSamba)) {
                addLoadingFooter();
            }
        } else {
            // Scan path: only Samba, FTP and SFTP start a scan; other protocols show the layout
            // with its defaults.
            if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSamba)) {
                TableLayout serverList = view.findViewById(NPFog.d(2099956184));

                // Add header
                View networkNeighborhoodHeaderView = getActivity().getLayoutInflater().inflate(
                        NPFog.d(2100283583), null);
                // The header row is inflated separately and labelled as the network-neighbourhood
                // section before any scan rows are added.
                TextView hostNameView = networkNeighborhoodHeaderView.findViewById(
                        NPFog.d(2099956167));
                hostNameView.setText(R.string.settings_header_section_title_network_neighborhood);
                serverList.addView(networkNeighborhoodHeaderView);

                // For Redfish the port field is preset to 20445 before the scan starts.
                if(serverOs == ServerInfo.OsType.Redfish) {
                    EditText hostPortView = view.findViewById(NPFog.d(2099956169));
                    hostPortView.setText("20445");
                }

                // Scanning is skipped entirely when the preference disables it, leaving only the
                // header.
                if (PreferencesUtils.isNetworkScanEnabled(getContext())) {
                    // Add loading spinner
                    TableLayout serverList2 = this.getView().findViewById(NPFog.d(2099956184));
                    View footerLoading = getActivity().getLayoutInflater().inflate(
                            R.layout.conn_settings_footer_loading, null);
                    serverList2.addView(footerLoading);

                    if(serverOs == ServerInfo.OsType.Redfish) {
                        // The scanner is kept in the field so onDismiss can cancel it; Redfish
                        // uses its own scan call with no context.
                        scanner = new NbtScanner();
                        scanner.scanNetworkRedfish(new SmbScanListener(this));
                    } else {
                        scanner = new NbtScanner();
                        scanner.scanNetwork(getContext(), new SmbScanListener(this));
                    }
                }
            } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeFTP)) {
                if (PreferencesUtils.isNetworkScanEnabled(getContext())) {
                    // FTP scan probes ports 21 and 990; the results reach NbtServerListener, which
                    // holds this dialog.
                    PortScanner scanner = new PortScanner();
                    int[] ports = {21, 990};
                    scanner.listener = new NbtServerListener(this);
                    // Each scan gets its own fixed pool of 254 threads, and the scan itself is
                    // launched through TaskDispatcher.execute.
                    scanner.executor = Executors.newFixedThreadPool(254);
                    TaskDispatcher.execute(new PortScanTask(scanner, ports));
                }
            } else if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSFTP)) {
                if (PreferencesUtils.isNetworkScanEnabled(getContext())) {
                    PortScanner scanner = new PortScanner();
                    // SFTP scan probes only port 22, with results going to SftpScanListener.
                    int[] ports = {22};
                    scanner.listener = new NbtServerListener(this);
                    scanner.executor = Executors.newFixedThreadPool(254);
                    TaskDispatcher.execute(new PortScanTask(scanner, ports));
                }
            }
        }
    }

    public final void parseUrlFields(String serverUrlStr) {

        int protocolIndex = serverUrlStr.indexOf("://");
        int urlLength = serverUrlStr.length();

        String protocol = null;
        // Without "://" the whole string is treated as host[:port][/path] and the scheme stays
        // null.
        if (protocolIndex > -1) {
            protocol = serverUrlStr.substring(0, protocolIndex);
            protocolIndex += 3;
        } else {
            protocolIndex = 0;
        }

        int urlEnd = urlLength;
        String path = null;
        int pathIndex = serverUrlStr.indexOf("/", protocolIndex);
        // A "/" found at index 0 (a string starting with "/" and no scheme) is not taken as a
        // path, because the test is pathIndex > 0.
        if (pathIndex > 0) {
            urlEnd = pathIndex;
            path = serverUrlStr.substring(pathIndex);
        }

        String serverStr = serverUrlStr.substring(protocolIndex, urlEnd);

        String hostValue = serverStr;
        String portValue = null;
        // Only the first two pieces of the split are used, so any further colon-separated parts
        // are dropped.
        String[] hostArray = serverStr.split(":");
        if (hostArray.length > 1) {
            hostValue = hostArray[0];
            portValue = hostArray[1];
        }

        RadioGroup protoGroup = this.getView().findViewById(NPFog.d(2099956172));
        // Only an exact "https" scheme checks https; a null or any other scheme checks http.
        if (protocol != null && protocol.equals("https"))
            protoGroup.check(R.id.conn_settings_https_protocol);
        else
            protoGroup.check(R.id.conn_settings_http_protocol);

        TextView hostNameView = this.getView().findViewById(NPFog.d(2099956159));
        // An empty host leaves the host field as it was, but the port and path fields are always
        // overwritten, with "" when absent.
        if (FileUtils.isNotEmpty(hostValue))
            hostNameView.setText(hostValue);

        TextView hostPortView = this.getView().findViewById(NPFog.d(2099956169));
        if (portValue != null)
            hostPortView.setText(portValue);
        else
            hostPortView.setText("");

        TextView hostPathView = this.getView().findViewById(NPFog.d(2099956168));
        if (FileUtils.isNotEmpty(path))
            hostPathView.setText(path);
        else
            hostPathView.setText("");
    }

    public static void updateUrlPreview(ConnectionSettingsDialog dialog) {
        StringBuilder serverUrlBuilder = new StringBuilder();

        View parentView = dialog.getView();
        RadioGroup protoGroup = parentView.findViewById(NPFog.d(2099956172));
        int checkedId = protoGroup.getCheckedRadioButtonId();
        // Any checked id other than the https button, including none checked (-1), yields http.
        if (checkedId == R.id.conn_settings_https_protocol)
            serverUrlBuilder.append("https://");
        else
            serverUrlBuilder.append("http://");

        TextView valueTv = parentView.findViewById(NPFog.d(2099956159));
        serverUrlBuilder.append(valueTv.getText());

        valueTv = parentView.findViewById(NPFog.d(2099956169));
        String portStr = valueTv.getText().toString();
        if (FileUtils.isNotEmpty(portStr)) {
            serverUrlBuilder.append(":");
            serverUrlBuilder.append(portStr);
        }
        valueTv = parentView.findViewById(NPFog.d(2099956168));
        String pathStr = valueTv.getText().toString();
        if (FileUtils.isNotEmpty(pathStr)) {
            // A leading slash is added only when the path lacks one, so "dav" and "/dav" give the
            // same URL.
            if (!pathStr.startsWith("/"))
                serverUrlBuilder.append("/");

            serverUrlBuilder.append(pathStr);
        }

        TextView urlTv = parentView.findViewById(NPFog.d(2099956144));
        urlTv.setText(serverUrlBuilder);
    }

    /**
     * Called with the saved server: a new server, or any server on a large screen, refreshes the
     * activity's list; otherwise the server is opened at once.
     */
    public final void finishSelection(ServerInfo resultSi) {

        // The hosting activity must implement ActivityPathProvider or this cast throws; a null
        // activity skips the callback but still dismisses.
        ActivityPathProvider callingActivity = (ActivityPathProvider)getActivity();

        if(callingActivity != null) {
            if (newServer || DeviceUtils.isLargeScreen(getContext())) {
                callingActivity.refreshServerList();
            } else {
                callingActivity.showServer(resultSi);
            }
        }

        // This dialog is dismissed first, then the target fragment, if one is set, is cast to
        // ParentDialogFragment and dismissed too.
        this.dismiss();

        if (this.getTargetFragment() != null) {
            ParentDialogFragment fragment = (ParentDialogFragment)this.getTargetFragment();
            fragment.dismiss();
        }
    }

    /**
     * Handler for the TLS radio buttons; an unchecked click does nothing, so only the newly
     * selected version is stored.
     */
    public final void onTlsVersionChecked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        int id = view.getId();
        if (id == R.id.conn_settings_tls_1_2) {
            if (checked) {
                setTls12();
            }
        } else if (id == R.id.conn_settings_tls_1_3) {
            if (checked) {
                // Checks 1.3 in the segmented group and stores SETTING_FTP_TLS_VER_1_3, the
                // counterpart of setTls12.
                SegmentedGroup sg = (SegmentedGroup)getView().findViewById(NPFog.d(2099957059));
                sg.check(R.id.conn_settings_tls_1_3);
                serverInfo.getProperties().put("SETTING_FTP_TLS_VER", "SETTING_FTP_TLS_VER_1_3");
            }
        }
    }

    /**
     * Builds a picker over every charset the JVM reports, with the current SERVER_CHARSET (UTF-8
     * when unset) marked selected.
     */
    public final void showCharsetPicker() {
        ArrayList pickerItems = new ArrayList();
        Map settings = serverInfo.getProperties();

        String charset = (String) settings.get("SERVER_CHARSET");
        if ((charset == null) || charset.isEmpty())
            charset = "UTF-8";

        Map<String, Charset> charsetsMap = Charset.availableCharsets();
        Collection<Charset> charsetList =  charsetsMap.values();
        for (Charset cs : charsetList) {
            PickerItem item = new PickerItem();
            item.setName(cs.displayName());
            item.setData(cs.name());

            // Selection compares canonical names, so a stored alias that differs from cs.name()
            // leaves nothing selected.
            item.setSelected(cs.name().equals(charset));
            // UTF-8 is moved to the top; the others keep the order of Charset.availableCharsets,
            // which is sorted by name.
            if (cs.name().equals("UTF-8"))
                pickerItems.add(0, item);
            else
                pickerItems.add(item);
        }
        ItemPickerFragment pickerDialog = new ItemPickerFragment();
        pickerDialog.items = pickerItems;
        // The picker result carries request code 101, and VideoMetadataCallback receives the same
        // settings map to store the chosen value.
        pickerDialog.requestCode = 101;
        pickerDialog.listener = new VideoMetadataCallback(this, settings);
        pickerDialog.show(getChildFragmentManager(), ITEM_PICKER_FRAGMENT_TAG);
    }

    /**
     * Adds one clickable row per scanned host to the server table and records each row in
     * serverViews so clearServerViews can remove them later.
     */
    public static void addScannedServers(ConnectionSettingsDialog dialog, NbtInfo[] dInfoArray) {
        for (int i = 0; i < dInfoArray.length; i++) {
            final NbtInfo dInfo = dInfoArray[i];

            TableLayout serverList = dialog.getView().findViewById(NPFog.d(2099956184));

            View s = dialog.getActivity().getLayoutInflater().inflate(NPFog.d(2100283571), null);

            TextView nameView = (TextView) s.findViewById(NPFog.d(2099956161));
            ImageView typeView = (ImageView) s.findViewById(NPFog.d(2099956163));
            TextView typeNameView = (TextView) s.findViewById(NPFog.d(2099956164));

            // Rows are labelled name:port, so one host answering on both 21 and 990 gets two rows.
            nameView.setText(dInfo.computerName + ":" + dInfo.port);

            String typeNameStr = "";
            // Ports 21 and 990 keep the FTP icon with their own type strings, and port 22 switches
            // to the SFTP icon. Any other port shows the FTP icon with an empty type label.
            int typeIconResId = R.drawable.ftp;
            if (dInfo.port == 21) {
                typeNameStr = dialog.getResources().getString(NPFog.d(2100678107));
            } else if (dInfo.port == 990) {
                typeNameStr = dialog.getResources().getString(NPFog.d(2100678105));
            } else if (dInfo.port == 22) {
                typeNameStr = dialog.getResources().getString(NPFog.d(2100677026));
                typeIconResId = R.drawable.sftp;
            }
            // Set icon
            typeView.setImageResource(typeIconResId);
            typeNameView.setText(typeNameStr);

            // Each row's click listener keeps its own NbtInfo, so a click acts on that host only.
            s.setOnClickListener(new ScannedServerClickListener(dialog, dInfo));
            dialog.serverViews.add(s);
            serverList.addView(s);
        }
    }

    /**
     * Removes only the tracked scan rows, so the header and any loading footer stay in the table.
     */
    public static void clearServerViews(ConnectionSettingsDialog dialog) {
        ArrayList views = dialog.serverViews;
        TableLayout serverList = dialog.getView().findViewById(NPFog.d(2099956184));
        for (int i = 0; i < views.size(); i++) {
            View v = (View) views.get(i);
            if (v != null)
                serverList.removeView(v);
        }

        // Clearing the list afterwards means a second call removes nothing.
        views.clear();
    }

    /**
     * Shows a list of connect-as choices from R.array.connect_as_items titled with the host name;
     * the chosen index goes to ConnectAsClickListener with the same NbtInfo.
     */
    public static void showConnectOptions(ConnectionSettingsDialog dialog, NbtInfo dInfo) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(dialog.getActivity());
        alert.setTitle(dInfo.computerName);
        alert.setItems(R.array.connect_as_items, new ConnectAsClickListener(dialog, dInfo));
        alert.setNegativeButton(R.string.cancel, null);
        alert.create().show();
    }

    /**
     * Adds one Samba scan result row showing the host name with its IP underneath, tracked in
     * serverViews like the port-scan rows.
     */
    public static void addNetworkServerView(ConnectionSettingsDialog dialog, NbtInfo dInfo) {
        TableLayout serverList = dialog.getView().findViewById(NPFog.d(2099956184));
        View s = dialog.getActivity().getLayoutInflater().inflate(NPFog.d(2100283571), null);
        ImageView typeView = (ImageView) s.findViewById(NPFog.d(2099956163));
        // The icon follows the dialog-wide serverOs, not anything in dInfo, so every row added
        // under one scan gets the same icon. Null or an unlisted OS keeps the NAS icon.
        int typeResId = R.drawable.nas;
        if(dialog.serverOs != null) {
            if (dialog.serverOs.equals(ServerInfo.OsType.Windows))
                typeResId = R.drawable.windows;
            else if (dialog.serverOs.equals(ServerInfo.OsType.Mac))
                typeResId = R.drawable.macos;
            else if (dialog.serverOs.equals(ServerInfo.OsType.Linux) || dialog.serverOs.equals(ServerInfo.OsType.Unix))
                typeResId = R.drawable.linux;
            else if (dialog.serverOs.equals(ServerInfo.OsType.Redfish))
                typeResId = R.drawable.redfish;
        }
        typeView.setImageResource(typeResId);

        TextView nameView = (TextView) s.findViewById(NPFog.d(2099956161));
        nameView.setText(dInfo.computerName);
        TextView typeNameView = (TextView) s.findViewById(NPFog.d(2099956164));
        typeNameView.setText(dInfo.ip);
        s.setOnClickListener(new NetworkServerClickListener(dialog, dInfo));

        dialog.serverViews.add(s);
        serverList.addView(s);
    }

    /**
     * Appends the loading row to the end of the server table and keeps it in loadingFooter;
     * calling it twice replaces the field but leaves the first row in place.
     */
    public final void addLoadingFooter() {
        TableLayout serverList = this.getView().findViewById(NPFog.d(2099956184));
        loadingFooter = getActivity().getLayoutInflater().inflate(
                NPFog.d(2100283580), null);
        serverList.addView(loadingFooter);
    }

    /**
     * Shows a one-button error alert with the given string resource as the message.
     */
    public final void showError(int resId) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.error);
        alert.setMessage(resId);
        alert.setPositiveButton(R.string.ok, null);
        alert.create().show();
    }

    /**
     * Checks TLS 1.2 in the segmented group and stores SETTING_FTP_TLS_VER_1_2, so the view and
     * settings always agree after the call.
     */
    public final void setTls12() {
        SegmentedGroup sg = (SegmentedGroup)getView().findViewById(NPFog.d(2099957059));
        sg.check(R.id.conn_settings_tls_1_2);
        serverInfo.getProperties().put("SETTING_FTP_TLS_VER", "SETTING_FTP_TLS_VER_1_2");
    }

    /**
     * Password logon hides the key-file row, relabels the secret field as the password, and stores
     * SFTP_LOGON_TYPE_NORMAL.
     */
    public final void setSftpPasswordLogon() {
        SegmentedGroup sg = (SegmentedGroup)getView().findViewById(NPFog.d(2099957047));
        sg.check(R.id.conn_settings_logontype_normal);
        View parent = getView().findViewById(NPFog.d(2099956171));
        parent.setVisibility(View.GONE);
        TextView titleView = (TextView)getView().findViewById(NPFog.d(2099956151));
        titleView.setText(R.string.settings_cell_title_password);
        serverInfo.getProperties().put("SFTP_LOGON_TYPE", "SFTP_LOGON_TYPE_NORMAL");
    }

    /**
     * Key logon checks the key option, shows the stored key path (empty when none is stored),
     * makes the key-file row visible, and relabels the secret field as the key passphrase.
     */
    public final void setSftpKeyLogon() {
        SegmentedGroup sg = (SegmentedGroup)getView().findViewById(NPFog.d(2099957047));
        sg.check(R.id.conn_settings_logontype_keyfile);
        TextView privateKeyFileView = (TextView)getView().findViewById(NPFog.d(2099956170));
        privateKeyFileView.setText(R.string.conn_settings_privatekeyfile_select);

        String keyPath = (String) serverInfo.getProperties().get("SFTP_KEY_PATH");
        // The select prompt set just above is always replaced here, either by "" or by the
        // normalised key path.
        if(FileUtils.isNullOrEmpty(keyPath))
            privateKeyFileView.setText("");
        else
            privateKeyFileView.setText(FileUtils.normalizeUrlPath(keyPath));

        View parent = getView().findViewById(NPFog.d(2099956171));
        parent.setVisibility(View.VISIBLE);
        TextView titleView = (TextView)getView().findViewById(NPFog.d(2099956151));
        titleView.setText(R.string.settings_private_key_passphrase);
        // Both logon helpers write the type into settings, so the stored value follows the last
        // one called.
        serverInfo.getProperties().put("SFTP_LOGON_TYPE", "SFTP_LOGON_TYPE_KEY");
    }

    /**
     * Copies the SMB form state into the given server's settings: admin-shares switch, user name,
     * password and, when serverOs is known, the OS type string.
     */
    public final void applySmbSettings(ServerInfo si) {
        Map settings = si.getProperties();

        SwitchMaterial s = (SwitchMaterial) this.getView().findViewById(
                NPFog.d(2099956165));
        // The switch state is stored as the text "true" or "false", the same form onViewCreated
        // parses back.
        String showAdminSharesStr = s.isChecked() ? "true" : "false";
        settings.put("SMB_SHOW_ADMIN_SHARES", showAdminSharesStr);
        TextView textView = (TextView) getView().findViewById(NPFog.d(2099956190));
        String useridValue = textView.getText().toString();
        // getText().toString() never returns null, so the user name and password are always
        // written, as an empty string when the field is blank.
        if (useridValue != null)
            settings.put("SMB_USER_NAME_KEY", useridValue);

        textView = (TextView) getView().findViewById(NPFog.d(2099956150));
        String passwordValue = textView.getText().toString();
        if (passwordValue != null)
            settings.put("SMB_PASSWORD_KEY", passwordValue);

        // With a null serverOs, any existing SMB_SERVER_OS_TYPE is left unchanged; any non-null OS
        // not listed is stored as "unknown".
        if(!(serverOs == null)) {
            if (serverOs.equals(ServerInfo.OsType.Windows))
                settings.put("SMB_SERVER_OS_TYPE", "windows");
            else if(serverOs.equals(ServerInfo.OsType.Mac))
                settings.put("SMB_SERVER_OS_TYPE", "darwin");
            else if(serverOs.equals(ServerInfo.OsType.Linux))
                settings.put("SMB_SERVER_OS_TYPE", "linux");
            else if(serverOs.equals(ServerInfo.OsType.Unix))
                settings.put("SMB_SERVER_OS_TYPE", "unix");
            else if(serverOs.equals(ServerInfo.OsType.Redfish))
                settings.put("SMB_SERVER_OS_TYPE", "redfish");
            else
                settings.put("SMB_SERVER_OS_TYPE", "unknown");
        }

        // Assigns the map read at the start back to the settings field.
    }
}
