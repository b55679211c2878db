package unnamed;

import android.content.Context;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/**
 * Resource lookups: messages, and the icons of servers and folders.
 */
public final class IconResolver {

    private IconResolver() {
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    /** The icon of a server or storage root, by its protocol. */
    public static int getServerIcon(Context context, ServerInfo server) {
        if (server == null || server.protocolType == null) {
            return R.drawable.server;
        }
        switch (server.protocolType) {
            case ProtocolTypeLocal:
                return R.drawable.folder_mainstorage;
            case ProtocolTypeExternalStorage:
                return R.drawable.folder_usb;
            case ProtocolTypeMediaStore:
                return R.drawable.folder_pictures;
            default:
                return R.drawable.server;
        }
    }

    /** The icon of a file, by the type its name says. */
    public static int fileIcon(String name) {
        if (FileUtils.isImage(name)) {
            return R.drawable.file_image;
        } else if (FileUtils.isVideo(name)) {
            return R.drawable.file_video;
        } else if (FileUtils.isAudio(name)) {
            return R.drawable.file_audio;
        } else if (FileUtils.isArchive(name)) {
            return R.drawable.file_zip;
        } else if (FileUtils.isTextFile(name)) {
            return R.drawable.file_text;
        }
        return R.drawable.file;
    }

    /** The icon of a folder: a server's root shows the server's icon. */
    public static int folderIcon(Metadata folder, ServerInfo server) {
        return folder.parent == null && server != null ? getServerIcon(null, server) : R.drawable.folder;
    }
}
