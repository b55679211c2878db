/*
 * Dialog fragment that shows connection details for a configured server and starts a background
 * check. onCreateView derives host and port from serverInfo. onViewCreated then fills the text
 * views with host, port, local addresses, version and device data, reveals the progress view and
 * hands BackgroundCheckTask to TaskDispatcher. Background work reports back through postStatus and
 * resolveHost, both of which stop acting once finishing is set. onDestroy sets finishing, cancels
 * connectTask and closes socket. serverInfo must be set before the view is created, or host and
 * port stay unset.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.nbt.NbtScanner;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;

import np.NPFog;

public class ConnectionInfoFragment extends androidx.fragment.app.DialogFragment {
   public String host;
   public ServerInfo serverInfo;
   public String ipAddress;
   public int port;
   /**
    * Released in onDestroy: the task is flagged cancelled and the socket closed, and both fields
    * are then nulled.
    */
   public ConnectionTask connectTask = null;
   public Socket socket = null;
   /**
    * Set in onDestroy and cleared in onViewCreated; while it is true, postStatus drops updates and
    * resolveHost returns an empty string.
    */
   public boolean finishing = false;

   /**
    * Posts HeaderBuilder for the progress view after 1000 ms, unless that view is already GONE
    * (8).
    */
   public final void hideViewDelayed() {
      if (this.getView() != null) {
         View view = this.getView().findViewById(NPFog.d(2099956933));
         if (view != null && view.getVisibility() != 8) {
            TaskDispatcher.postDelayed(1000L, new HeaderBuilder(view, 3));
         }
      }
   }

   /**
    * Looks up the host's address by its NetBIOS name, first as given and then
    * with the ".local" suffix added or removed.
    */
   public final String resolveHost() {
      if (this.finishing) {
         return "";
      }

      String address = null;
      try {
         String currentHost = this.host;
         String alternateHost;
         // The suffix test is case-insensitive, so "NAS.LOCAL" gets the alternate "NAS", while
         // "nas" gets "nas.local"; both names are lowercased before lookup.
         if (currentHost.toLowerCase().endsWith(".local")) {
            String hostName = this.host;
            alternateHost = hostName.substring(0, hostName.length() - 6);
         } else {
            alternateHost = this.host + ".local";
         }

         // A null or empty NetBIOS answer, or one that InetAddress cannot resolve, falls through
         // to the alternate name.
         String resolved = NbtScanner.ipAddressWithNetbiosName(currentHost.toLowerCase());
         InetAddress inetAddress;
         if (resolved != null && !resolved.equals("")) {
            try {
               inetAddress = InetAddress.getByName(resolved);
            } catch (Exception e) {
               inetAddress = null;
            }
         } else {
            inetAddress = null;
         }

         if (inetAddress == null) {
            String alternateResolved = NbtScanner.ipAddressWithNetbiosName(alternateHost.toLowerCase());
            if (alternateResolved != null && !alternateResolved.equals("")) {
               try {
                  inetAddress = InetAddress.getByName(alternateResolved);
               } catch (Exception e) {
                  inetAddress = null;
               }
            }
         }

         // Returns null when neither name resolves or any exception occurs, such as for a null
         // host; the empty string is only returned when finishing is set.
         if (inetAddress != null) {
            address = inetAddress.getHostAddress();
         }
      } catch (Exception e) {
      }

      return address;
   }

   /**
    * Wraps the update in StatusUpdateTask for TaskDispatcher; updates arriving after onDestroy are
    * dropped.
    */
   public final void postStatus(int code, String message) {
      if (this.finishing) {
         return;
      }

      TaskDispatcher.post(new StatusUpdateTask(this, code, message));
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // Window feature 1 (no title) is requested here, because a window's features must be
      // requested before its content is set.
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      if (dialog.getWindow() != null) {
         dialog.getWindow().requestFeature(1);
      }

      return dialog;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(NPFog.d(2100283821), container, false);
      if (view == null) {
         return null;
      }

      ServerInfo info = this.serverInfo;
      if (info != null) {
         // SERVER_URL is the fallback only when HOST is null or empty; a missing value becomes ""
         // so the startsWith checks below cannot fail on null.
         String hostValue = info.getValue("HOST");
         if (FileUtils.isNullOrEmpty(hostValue)) {
            hostValue = this.serverInfo.getValue("SERVER_URL");
         }
         if (hostValue == null) {
            hostValue = "";
         }

         String portValue = this.serverInfo.getValue("SMB_SERVER_PORT");
         // An unparsable SMB_SERVER_PORT is ignored, keeping the previous port.
         if (FileUtils.isNotEmpty(portValue)) {
            try {
               this.port = Integer.parseInt(portValue);
            } catch (Exception e) {
            }
         }

         if (FileUtils.isNotEmpty(hostValue)) {
            // For URL-style values, the host part replaces the whole URL when present, and the
            // URL's port replaces the stored one; a malformed URL leaves both unchanged.
            if (hostValue.startsWith("http") || hostValue.startsWith("ftp") || hostValue.startsWith("sftp")) {
               try {
                  URI uri = URI.create(hostValue);
                  String uriHost = uri.getHost();
                  if (FileUtils.isNotEmpty(uriHost)) {
                     hostValue = uriHost;
                  }
                  this.port = uri.getPort();
               } catch (Exception e) {
               }
            }
            this.host = hostValue;
         }

         // Fall back to the default port of the protocol
         if (this.port == 0) {
            ServerInfo current = this.serverInfo;
            ProtocolType protocolType = current.protocolType;
            // Example: an FTP server with FTP_PROTOCOL set to FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS
            // gets 990, and any other FTP setting gets 21; protocol types not listed here keep 0.
            if (protocolType == ProtocolType.ProtocolTypeSamba) {
               this.port = 445;
            } else if (protocolType == ProtocolType.ProtocolTypeFTP) {
               String ftpProtocol = (String) current.getOptions().get("FTP_PROTOCOL");
               if (ftpProtocol != null && ftpProtocol.equals("FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS")) {
                  this.port = 990;
               } else {
                  this.port = 21;
               }
            } else if (protocolType == ProtocolType.ProtocolTypeSFTP) {
               this.port = 22;
            } else if (protocolType == ProtocolType.ProtocolTypeWebdav || protocolType == ProtocolType.ProtocolTypeOwnCloud) {
               // The scheme test uses hostValue as it stands after the URL handling above.
               if (hostValue.startsWith("https://")) {
                  this.port = 443;
               } else {
                  this.port = 80;
               }
            }
         }
      }

      return view;
   }

   @Override
   public final void onDestroy() {
      // finishing is raised first so background callbacks stop posting while resources are
      // released. Exceptions from cancelling or closing are swallowed so that super.onDestroy
      // always runs.
      this.finishing = true;
      try {
         ConnectionTask task = this.connectTask;
         if (task != null) {
            task.cancelled = true;
            this.connectTask = null;
         }

         Socket currentSocket = this.socket;
         if (currentSocket != null) {
            currentSocket.close();
            this.socket = null;
         }
      } catch (Exception e) {
      }

      super.onDestroy();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ((ImageButton) this.getView().findViewById(NPFog.d(2099957213))).setOnClickListener(new ButtonClickListener(this));
      ((TextView) this.getView().findViewById(NPFog.d(2099957205))).setText(this.host);
      ((TextView) this.getView().findViewById(NPFog.d(2099957203))).setText(String.valueOf(this.port));

      try {
         // Each local address is followed by a space; any failure leaves that text view unchanged.
         ArrayList addresses = NetworkAddresses.getLocalAddresses();
         String addressText = "";
         for (InetAddress address : (ArrayList<InetAddress>) addresses) {
            String hostAddress = address.getHostAddress();
            if (FileUtils.isNotEmpty(hostAddress)) {
               addressText = addressText + hostAddress + " ";
            }
         }
         ((TextView) this.getView().findViewById(NPFog.d(2099957215))).setText(addressText);
      } catch (Exception e) {
      }

      AppVersionInfo versionInfo = AppVersionInfo.from(this.getContext());
      // Version name, version code and the UserLevel value are combined into one line.
      String versionText = "Sampleapp " + versionInfo.versionName + "(" + versionInfo.versionCode + ") Level" + UserLevel.get(this.getContext());
      ((TextView) this.getView().findViewById(NPFog.d(2099957212))).setText(versionText);

      try {
         String deviceText = Build.MANUFACTURER + "; " + Build.MODEL + "; " + Build.HARDWARE + "; Ver" + Build.VERSION.RELEASE + "; API" + Build.VERSION.SDK_INT;
         ((TextView) this.getView().findViewById(NPFog.d(2099957206))).setText(deviceText);
      } catch (Exception e) {
      }

      // Clearing finishing here re-enables postStatus and resolveHost for this view's background
      // check.
      this.finishing = false;
      if (this.getView() != null) {
         View progressView = this.getView().findViewById(NPFog.d(2099956933));
         View actionButton = (ImageButton) this.getView().findViewById(NPFog.d(2099956101));
         // The action button starts GONE (8) with no listener, and ShowViewTask runs on the UI
         // thread for the progress view when that view is not already VISIBLE (0).
         actionButton.setVisibility(8);
         actionButton.setOnClickListener(null);
         if (progressView != null && progressView.getVisibility() != 0) {
            this.getActivity().runOnUiThread(new ShowViewTask(progressView));
         }
      }

      // The background check starts last, after finishing has been cleared, so its status
      // callbacks are not dropped.
      TaskDispatcher.execute(new BackgroundCheckTask(this));
   }
}
