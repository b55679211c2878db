/*
 * Settings screen for the built-in FTP server: it fills the credential, port and home path fields
 * from saved preferences, choosing a default home directory when none is saved. The toggle button
 * and the address area reflect whether the shared server in FtpServerManager is running. Saving
 * values and starting or stopping the server happen in the attached listeners, not in this class.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;

import java.io.File;

import np.NPFog;

import org.apache.ftpserver.FtpServer;

public class FtpSettingsDialog extends DialogFragment {
    public EditText usernameField;
    public EditText passwordField;
    public EditText ftpPortField;
    public EditText httpPortField;
    public TextView homePathView;
    public ImageButton homePathButton;
    public TextView ftpAddressView;
    public TextView ftpStatusView;
    public Button toggleButton;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested before the window gets its content, which is why
        // it is done here rather than in onViewCreated.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(NPFog.d(2100283559), container, false);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = requireContext();

        ImageButton backButton = (ImageButton)view.findViewById(NPFog.d(2099955819));
        // The back button only closes the dialog through DismissClickListener2.
        backButton.setOnClickListener(new DismissClickListener2(this));

        usernameField = (EditText)view.findViewById(NPFog.d(2099955811));
        passwordField = (EditText)view.findViewById(NPFog.d(2099955808));
        ftpPortField = (EditText)view.findViewById(NPFog.d(2099955820));
        httpPortField = (EditText)view.findViewById(NPFog.d(2099955822));
        homePathView = (TextView)view.findViewById(NPFog.d(2099955809));
        homePathButton = (ImageButton)view.findViewById(NPFog.d(2099955818));
        ftpAddressView = (TextView)view.findViewById(NPFog.d(2099955821));
        ftpStatusView = (TextView)view.findViewById(NPFog.d(2099955823));
        toggleButton = (Button)view.findViewById(NPFog.d(2099955810));

        // set username
        String usernameStr = PreferencesUtils.getString(context, "BSERV_USERNAME_KEY");
        // A null preference means nothing was saved, and the field keeps the layout's default
        // text.
        if (usernameStr != null) {
            usernameField.setText(usernameStr);
        }

        String passwordStr = PreferencesUtils.getString(context, "BSERV_PASSWD_KEY");
        // The password is stored encrypted and is decrypted before it is shown.
        if (passwordStr != null) {
            passwordStr = CryptoUtils.decrypt(passwordStr, "ENCRYPTION_KEY_PLACEHOLDER");
            passwordField.setText(passwordStr);
        }

        // set ftp port
        String ftpPortStr = PreferencesUtils.getString(context, "BSERV_FTP_PORT_KEY");
        // Ports are stored as strings and shown without parsing or range checks.
        if (ftpPortStr != null) {
            try {
                ftpPortField.setText(ftpPortStr);
            }
            catch (Exception ex) {
            }
        }

        // set http port
        String httpPortStr = PreferencesUtils.getString(context, "BSERV_HTTP_PORT_KEY");
        if (httpPortStr != null) {
            try {
                httpPortField.setText(httpPortStr);
            }
            catch (Exception ex) {
            }
        }

        // set home path
        String homePathString = PreferencesUtils.getString(context, "BSERV_HOME_PATH_KEY");
        // A saved home path always wins; the defaults below are used only when none is saved.
        if (homePathString != null) {
            homePathView.setText(homePathString);
        }
        else {
            // The default is the external storage root, then the public Downloads folder; if both
            // fail or return null, the home path view keeps its layout text.
            File dir = null;
            try {
                dir = Environment.getExternalStorageDirectory();
            }
            catch (Exception ex) {
            }

            String homeDir = null;
            if (dir == null) {
                // try another route to get a home directory
                try {
                    dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                }
                catch (Exception ex) {

                }
            }

            if (dir != null) {
                homeDir = dir.getPath();
                homePathView.setText(homeDir);
            }
        }

        // The home path picker gets the context so it can update the path shown here.
        homePathButton.setOnClickListener(new HomePathPickListener(this, context));

        // The address area is shown only while the server runs.
        View ftpAddressLayout = view.findViewById(NPFog.d(2099955817));

        // set toggle button text based on server status
        FtpServerManager serverHolder = FtpServerManager.INSTANCE;
        // Running means a server object exists and is not stopped; a held but stopped server
        // counts as not running.
        boolean ftpRunning = serverHolder.server != null && !serverHolder.server.isStopped();
        if (ftpRunning) {
            // Server is already running, so offer to stop it
            toggleButton.setText(R.string.settings_builtin_ftpserver_stop);
            toggleButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
            ftpAddressLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Server is not running, so offer to start it
            toggleButton.setText(R.string.settings_builtin_ftpserver_start);
            // The button colour and label switch together with the running state, so the button
            // always offers the opposite action.
            toggleButton.setBackgroundColor(getResources().getColor(NPFog.d(2099759280)));
            ftpAddressLayout.setVisibility(View.GONE);
        }

        // ServerToggleClickListener starts or stops the server and receives this dialog so it can update
        // the view.
        toggleButton.setOnClickListener(new ServerToggleClickListener(this));
    }
}
