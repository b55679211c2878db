/*
 * Toggles the built-in FTP and HTTP file servers from a settings dialog. A click first hides the
 * keyboard, then checks the shared FtpServerManager singleton. If no server runs, it checks the
 * ports, saves the form to preferences, starts FTP and then HTTP, and shows both addresses.
 * Otherwise it stops both servers and resets the button. Failures are reported through FileUtils
 * posting helpers rather than thrown, and the dialog must have a view when clicked, since
 * requireView and getView are used.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.alrinex.apps.fileexplorerfree.R;

import java.io.IOException;

import np.NPFog;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.ftplet.FtpException;

public final class ServerToggleClickListener implements View.OnClickListener {

    /**
     * Dialog whose fields, context and resources each click reads and updates.
     */
    public final FtpSettingsDialog fragment;

    public ServerToggleClickListener(FtpSettingsDialog fragment) {
        super();
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        FtpSettingsDialog settings = this.fragment;
        // getSystemService may return null, hence the check before hiding the keyboard from the
        // dialog view's window.
        Object inputService = settings.requireContext().getSystemService("input_method");
        if(((InputMethodManager)inputService) != null) {
            ((InputMethodManager)inputService).hideSoftInputFromWindow(settings.requireView().getWindowToken(), 0);
        }

        FtpServer server = FtpServerManager.INSTANCE.server;
        // The server counts as stopped when the manager holds none or the held one reports
        // isStopped. In that case the click starts the servers; otherwise it stops them.
        if(server == null || (server.isStopped())) {
            Context context = settings.requireContext();
            if(settings.getDialog() != null) {
                Window window = settings.getDialog().getWindow();
                if(window != null) {
                    // 0x80 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, set while the
                    // servers run; the stop branch clears the same flag as 128.
                    window.addFlags(0x80);
                }
            }

            int ftpPort;
            int httpPort;
            try {
                // Both ports must parse as integers from 1 to 65535. For example "0", "70000" or
                // "abc" all land in the catch below and end the click before anything is saved.
                ftpPort = Integer.parseInt(settings.ftpPortField.getText().toString());
                if(ftpPort <= 0 || ftpPort > 65535) {
                    throw new Exception("Wrong port");
                }

                httpPort = Integer.parseInt(settings.httpPortField.getText().toString());
                if(httpPort <= 0 || httpPort > 65535) {
                    throw new Exception("Wrong port");
                }
            } catch(Exception portError) {
                try {
                    // If showing the resource-based message itself throws, that exception's text
                    // is shown instead.
                    FileUtils.postToMainWithInts(context, R.string.error,
                            R.string.built_int_server_wrong_port);
                } catch(Exception showError) {
                    FileUtils.postToMainWithStrings(context, settings.getString(R.string.error),
                            showError.getMessage());
                }
                return;
            }

            try {
                String username = settings.usernameField.getText().toString();
                String storedPassword = "";
                if(username == null) {
                    username = "";
                }

                String password = settings.passwordField.getText().toString();
                // pwdText only feeds the stored preference; password, the field text as typed, is
                // what both servers receive.
                String pwdText = CryptoUtils.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
                if(pwdText == null) {
                    pwdText = "";
                }

                // An empty user name clears the password.
                if(FileUtils.isNullOrEmpty(username)) {
                    settings.passwordField.setText("");
                    password = "";
                } else {
                    // With a user name the encrypted text is saved; without one, storedPassword
                    // stays empty and the field is cleared.
                    storedPassword = pwdText;
                }

                String homePath = settings.homePathView.getText().toString();
                // An empty home path ends the click with an error after the ports passed but
                // before any preference is written.
                if(FileUtils.isNullOrEmpty(homePath)) {
                    FileUtils.postToMainWithInts(settings.requireContext(), R.string.error,
                            R.string.built_int_server_wrong_path);
                    return;
                }

                // Preferences are written before either server starts, so they persist even when a
                // start then fails.
                PreferencesUtils.putString(context, "BSERV_USERNAME_KEY", username);
                PreferencesUtils.putString(context, "BSERV_PASSWD_KEY", storedPassword);
                PreferencesUtils.putString(context, "BSERV_HOME_PATH_KEY", homePath);
                PreferencesUtils.putString(context, "BSERV_FTP_PORT_KEY",
                        String.valueOf(ftpPort));
                PreferencesUtils.putString(context, "BSERV_HTTP_PORT_KEY",
                        String.valueOf(httpPort));
                try {
                    // FTP starts first, and its failure returns before HTTP is tried. If HTTP then
                    // fails, the method returns without stopping the FTP server already started.
                    FtpServerManager.INSTANCE.start(ftpPort, homePath, username, password);
                } catch(FtpException ftpError) {
                    FileUtils.postToMainWithStrings(context, settings.getString(R.string.error),
                            ftpError.getMessage());
                    return;
                }

                try {
                    HttpServerService.startServer(context, httpPort, username, password, homePath);
                } catch(IOException httpError) {
                    FileUtils.postToMainWithStrings(context, settings.getString(R.string.error),
                            httpError.getMessage());
                    return;
                }

                String deviceIp = DeviceUtils.getDeviceIp(settings.getActivity());
                settings.ftpAddressView.setText("ftp://" + deviceIp + ":" + ftpPort);
                deviceIp = DeviceUtils.getDeviceIp(settings.getActivity());
                settings.ftpStatusView.setText("http://" + deviceIp + ":" + httpPort);
                settings.toggleButton.setText(R.string.settings_builtin_ftpserver_stop);
                settings.toggleButton.setBackgroundColor(
                        settings.getResources().getColor(android.R.color.holo_red_light));
                // 0 is View.VISIBLE; the stop branch hides the same view with 8, View.GONE.
                settings.getView().findViewById(R.id.binserv_address_view).setVisibility(0);
            } catch(Exception startError) {
                FileUtils.postToMainWithStrings(context, settings.getString(R.string.error),
                        startError.getMessage());
            }

            return;
        }

        if(settings.getDialog() != null && settings.getDialog().getWindow() != null) {
            settings.getDialog().getWindow().clearFlags(128);
        }

        try {
            server = FtpServerManager.INSTANCE.server;
            if(server != null) {
                // FTP stop failures are swallowed so the HTTP stop and button reset still run. The
                // manager field is cleared only if stop returns normally.
                server.stop();
                FtpServerManager.INSTANCE.server = null;
            }
        } catch(Exception ignored) {
        }

        try {
            if(HttpServerService.httpServer != null) {
                HttpServerService.httpServer.stop();
                // Cleared so the next click sees no HTTP server. If stop throws, the failure is
                // logged and the reference is kept.
                HttpServerService.httpServer = null;
            }
        } catch(Exception stopError) {
            Log.e("[AppLog]", stopError.getMessage(), stopError);
        }

        settings.toggleButton.setText(R.string.settings_builtin_ftpserver_start);
        settings.toggleButton
                .setBackgroundColor(settings.getResources().getColor(NPFog.d(2099759280)));
        settings.getView().findViewById(R.id.binserv_address_view).setVisibility(8);
    }
}
