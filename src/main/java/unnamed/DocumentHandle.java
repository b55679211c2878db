/*
 * Wraps a document URI within a granted tree: listFiles asks the provider for the children's ids
 * and wraps each as a new handle on the same tree, while delete asks the provider to remove this
 * document.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * A document inside a granted document tree (storage access framework).
 */
public final class DocumentHandle {

    public final Context context;
    public Uri uri;

    public DocumentHandle(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The documents in this folder. */
    public DocumentHandle[] listFiles() {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        List<DocumentHandle> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(children,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            // A null cursor from the provider gives an empty array.
            while (cursor != null && cursor.moveToNext()) {
                list.add(new DocumentHandle(context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        }
        return list.toArray(new DocumentHandle[0]);
    }

    public boolean delete() {
        // Any exception from the provider is reported as false instead of being thrown.
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }
}
