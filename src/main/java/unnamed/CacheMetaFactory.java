package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;

/**
 * Makes the file provider for a server's protocol, and names the local cache copies of remote
 * files and their thumbnails.
 */
public final class CacheMetaFactory {

    private CacheMetaFactory() {
    }

    /**
     * The provider for the server's protocol, with its context and server set, and the callback
     * that FileLoadTask reports a listing to; null for a protocol that has none.
     */
    public static RemoteFileProvider getFileProvider(Context context, ServerInfo serverInfo, Object callback) {
        RemoteFileProvider provider;
        switch (serverInfo.protocolType) {
            case ProtocolTypeLocal:
                provider = new RemoteStorageProvider(context, serverInfo);
                break;
            case ProtocolTypeMega:
                provider = new RemoteStorageProvider();
                break;
            case ProtocolTypeWebdav:
            case ProtocolTypeOwnCloud:
                provider = new WebDavFileProvider(context, serverInfo);
                break;
            case ProtocolTypeExternalStorage:
                provider = new DocumentFileSystem(context, serverInfo);
                break;
            case ProtocolTypeMediaStore:
                provider = new MediaStoreProvider(context, serverInfo);
                break;
            case ProtocolTypeFTP:
                provider = new RemoteFileSource(context, serverInfo);
                break;
            case ProtocolTypeSFTP:
                provider = new NetworkFileProvider(context, serverInfo);
                break;
            case ProtocolTypeSamba:
                provider = new SambaFileProvider(context, serverInfo);
                break;
            default:
                return null;
        }
        provider.context = context;
        provider.serverInfo = serverInfo;
        if (callback instanceof BitmapDecoder) {
            provider.session = (BitmapDecoder) callback;
        }
        return provider;
    }

    private static String cachePath(String folder, Metadata metadata, ServerInfo serverInfo, String suffix) {
        String server = serverInfo == null || serverInfo.id == null ? "_" : serverInfo.id.replace('/', '_');
        String path = metadata.getPath() == null ? metadata.getName() : metadata.getPath();
        return new File(new File(folder, server), path.replaceFirst("^/+", "")).getPath() + suffix;
    }

    /**
     * The local copy of a remote file: in the temporary folder when temp is set (a copy made
     * only to read it once), else in the file cache.
     */
    public static Metadata getCacheMetadata(Context context, Metadata metadata, ServerInfo serverInfo, boolean temp) {
        Metadata cache = Metadata.fromPath(cachePath(AppPaths.getCacheFolder(context, temp), metadata, serverInfo, ""), metadata.isDirectory);
        cache.setName(metadata.getName());
        return cache;
    }

    /** The cached thumbnail (JPEG) of a file. */
    public static Metadata getThumbnailMetadata(Context context, Metadata metadata, ServerInfo serverInfo) {
        File folder = CacheManager.thumbnailFolder(context);
        return Metadata.fromPath(cachePath(folder.getPath(), metadata, serverInfo, ".jpg"), false);
    }

    /** Closes an HTTP answer, throwing HttpStatusException when it is not a success. */
    public static void checkResponse(okhttp3.Response response) throws HttpStatusException {
        response.close();
        if (!response.isSuccessful()) {
            throw new HttpStatusException(response.code() + " " + response.message(), response.code());
        }
    }
}
