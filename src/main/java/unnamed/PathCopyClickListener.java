/*
 * Builds a displayable path for one file entry and puts it on the system clipboard when its menu
 * item is tapped. Local entries copy the bare path. Remote entries are assembled as a protocol
 * prefix, the scheme and host parsed from the server's address property, an optional port, and
 * then the entry path. The listener reads the fragment's serverInfo at click time, so it reflects
 * whatever server the fragment holds then.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.HashMap;

/**
 * A menu item listener that copies the full path of an entry to the clipboard.
 */
public final class PathCopyClickListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public PathCopyClickListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        StringBuilder path = new StringBuilder();
        // Local entries skip every URL step, so the clipboard gets exactly metadata.getPath().
        if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
            path.append(metadata.getPath());
        } else {
            // A protocol type not matched below adds no prefix; the host then starts the string.
            if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSamba)) {
                path.append("smb://");
            } else if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeFTP)) {
                path.append("ftp://");
            } else if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeSFTP)) {
                path.append("sftp://");
            } else if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav)) {
                path.append("webdav://");
            } else if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeNfs)) {
                path.append("nfs://");
            } else if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeS3)) {
                path.append("s3://");
            }
            HashMap<String, String> serverUrlInfo;
            // WebDAV servers are parsed from their SERVER_URL property; every other remote type is
            // parsed from HOST.
            if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeWebdav)) {
                serverUrlInfo = DeviceUtils.parseUrl(fragment.serverInfo.getProperty("SERVER_URL"));
            } else {
                serverUrlInfo = DeviceUtils.parseUrl(fragment.serverInfo.getProperty("HOST"));
            }
            String scheme = serverUrlInfo.get("Scheme");
            // Any parsed scheme is appended after the protocol prefix written above.
            if (FileUtils.isNotEmpty(scheme)) {
                path.append(scheme);
            }

            path.append(serverUrlInfo.get("Host"));

            String port = serverUrlInfo.get("Port");
            if (FileUtils.isNullOrEmpty(port)) {
                port = fragment.serverInfo.getProperty("SMB_SERVER_PORT");
            }
            if (FileUtils.isNotEmpty(port)) {
                path.append(":" + port);
            }
            path.append(metadata.getPath());
        }
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService("clipboard");
        clipboard.setPrimaryClip(ClipData.newPlainText("Path", path.toString()));
        // Returning true marks the click as handled.
        return true;
    }
}
