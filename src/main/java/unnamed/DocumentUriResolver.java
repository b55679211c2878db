package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Finds the granted document tree (storage access framework) of a storage id: "SAF_Storage~"
 * followed by a folder path, or a removable volume's "Local~ExternalStorage~" id.
 */
public final class DocumentUriResolver {

    private final Context context;

    public DocumentUriResolver(Context context) {
        this.context = context;
    }

    public DocumentUri resolve(String id) {
        String wanted = PreferenceStore.isExternalStorageId(id)
                ? "/storage/" + id.substring(PreferenceStore.EXTERNAL_STORAGE_PREFIX.length())
                : id.substring(id.indexOf('~') + 1);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (wanted.equals(treePath(uri))) {
                return new DocumentUri(uri.getHost(), uri.getPath());
            }
        }
        return null;
    }

    /** The file-system path of a tree URI: "primary:Music" is the main storage's Music folder. */
    private static String treePath(Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = documentId.indexOf(':');
        String volume = colon < 0 ? documentId : documentId.substring(0, colon);
        String relative = colon < 0 ? "" : documentId.substring(colon + 1);
        String root = "primary".equals(volume) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
        return relative.isEmpty() ? root : root + "/" + relative;
    }
}
