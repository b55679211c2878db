/*
 * The media categories of My Files (MEDIA_STORE_IMAGES, _VIDEOS, _AUDIOS, _DOCUMENTS): the
 * device's media index lists a category's files from all of shared storage. The files are local
 * files, so every other operation is local storage's.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Overrides only the root and its listing. getDetails for any other path goes to the parent
 * provider, and the root's fixed path marks the virtual category folder rather than a real
 * directory.
 */
public final class MediaStoreProvider extends RemoteStorageProvider {
    /**
     * Not a real path on the device; it only tells the category root apart from the files under
     * it.
     */
    private static final String ROOT = "/all_media_store_items/";

    public MediaStoreProvider(Context context, ServerInfo info) {
        super(context, info);
    }

    @Override
    public Result getRoot() {
        Metadata root = new Metadata();
        // The root is named after the server entry. The entry's id later picks which media type
        // the listing queries.
        root.setName(serverInfo.displayName);
        root.path = ROOT;
        root.isDirectory = true;
        root.protocolType = ProtocolType.ProtocolTypeMediaStore;
        root.serverId = serverInfo.id;
        return new Result(root);
    }

    @Override
    public Result getDetails(Metadata folder) {
        if (!ROOT.equals(folder.getPath())) {
            return super.getDetails(folder);
        }
        int mediaType;
        // Any id other than the three named ones, MEDIA_STORE_DOCUMENTS included, lists documents.
        switch (serverInfo.id) {
            case "MEDIA_STORE_IMAGES":
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                break;
            case "MEDIA_STORE_VIDEOS":
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                break;
            case "MEDIA_STORE_AUDIOS":
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
                break;
            default:
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_DOCUMENT;
                break;
        }
        // Column order matters: the loop reads index 0 as the id, 1 as the size, 2 as the modified
        // time and 3 as the file path.
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA};
        ArrayList<Metadata> list = new ArrayList<>();
        // Queries the external volume's files table, filtered by media type. No sort order is
        // given, so files come in whatever order the index returns them.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", new String[]{String.valueOf(mediaType)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(3));
                // Index rows whose file is gone are left out.
                if (!file.isFile()) {
                    continue;
                }
                Metadata item = Metadata.fromPath(file.getPath(), false);
                item.size = cursor.getLong(1);
                // DATE_MODIFIED is in seconds, so it is scaled to milliseconds: 1200 becomes
                // 1200000.
                item.lastModified = cursor.getLong(2) * 1000L;
                item.protocolType = ProtocolType.ProtocolTypeMediaStore;
                item.serverId = serverInfo.id;
                // Each file gets the virtual root as its parent, not its real folder, so the item
                // sits under the category root.
                item.parent = folder;
                FileIdHolder id = new FileIdHolder();
                id.fileId = cursor.getLong(0);
                // The index row id from column 0 is kept with the item.
                item.idHolder = id;
                list.add(item);
            }
        } catch (Exception e) {
            // A failed query is returned as an error result rather than thrown, and the rows read
            // so far are discarded.
            return new Result(e);
        }
        return new Result(list);
    }
}
