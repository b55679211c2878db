/*
 * Copies files named by content URIs into the app cache, and reads file details from content
 * providers. copyToCache turns a metadata path into a local cache file. It keeps the source name,
 * adds an extension from the MIME type when the name has none, and refuses names that would
 * resolve outside the cache directory. queryDataPath and queryFileInfo each run one
 * ContentResolver query and return null or defaults instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FileImporter {

	public final ArrayList pendingUris = new ArrayList();
	public final Context context;

	public final MainActivity activity;

    public FileImporter(MainActivity activity){
        this.activity = activity;
        // The base context is taken from the activity once and used for every later query.
        this.context = activity.getBaseContext();
    }

    public static String copyToCache(FileImporter importer,Context context,Metadata metadata)
    {
        ContentResolver contentResolver = context.getContentResolver();
        String str = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Uri uri = Uri.parse(metadata.getPath());
            String name = PathUtils.lastPathComponent(uri.getLastPathSegment());
            // A name with no extension gets the extension MimeTypeMap reports for the URI's MIME
            // type, added after a dot; with no known type the name is left unchanged.
            if (FileUtils.isNullOrEmpty(FileUtils.getFileExtension(name))) {
                String str1 = contentResolver.getType(uri);
                if (!FileUtils.isNullOrEmpty(str1))
                    name = name + "." + MimeTypeMap
                            .getSingleton()
                            .getExtensionFromMimeType(str1);
            }
            inputStream = contentResolver.openInputStream(uri);
            if (inputStream != null) {
                String cacheDir = AppPaths.getCacheFolder(context, true);
                String target = cacheDir + "/" + name;
                // Canonical paths resolve segments such as "..", so a name like ../x that would
                // land outside the cache directory raises IOException before anything is written.
                // An empty cache path is checked against the root instead.
                if (!isInside(new File(cacheDir.isEmpty() ? "/" : cacheDir), new File(target)))
                    throw new IOException("Invalid file name: " + name);
                str = target;
                fileOutputStream = new FileOutputStream(str);
                // Copies in 128 KiB chunks until read returns -1.
                byte[] arrayOfByte = new byte[131072];
                while (true) {
                    int i = inputStream.read(arrayOfByte);
                    if (i == -1)
                        break;
                    fileOutputStream.write(arrayOfByte, 0, i);
                }
                fileOutputStream.flush();
            } else {
                str = null;
            }
        } catch (Exception exception) {
            // Errors are logged, not rethrown. A rejected name fails before str is set, so it
            // yields null.
            Log.e("[Alrinex]", exception.getMessage(), exception);
        } finally {
            // Both streams are closed whatever the outcome, output first.
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException iOException) {
                Log.e("[Alrinex]", iOException.getMessage(), iOException);
            }
        }
        // The copy takes the metadata's modification time; a null result skips this step.
        if (str != null)
            (new File(str)).setLastModified(metadata.lastModified);
        return str;
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as /cache2/a from passing as inside /cache.
        if (!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    public static String queryDataPath(Context context, Uri uri, String[] columnIndex) {
        // Finds the row whose _id equals the selection argument and returns its _data column. It
        // returns null when there is no cursor, no row, or an exception.
        String str1 = "_id=?";
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, projection, str1, columnIndex, null);
            if (cursor != null && cursor.moveToFirst()) {
                int i = cursor.getColumnIndexOrThrow("_data");
                String str2 = cursor.getString(i);
                return str2;
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public final FileInfo queryFileInfo(Uri uri) {
        String[] projection = {"_display_name", "date_modified"};
        FileInfo fileInfo = new FileInfo();
        // These defaults are returned when the query fails: an empty name and the given uri.
        fileInfo.name = "";
        fileInfo.uri = uri;

        try {
            Context context = this.context;
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex("_display_name");
                int dateIndex = cursor.getColumnIndex("date_modified");
                // With no matching row, name stays empty and modified keeps FileInfo's default.
                if (cursor.moveToFirst()) {
                    fileInfo.name = cursor.getString(nameIndex);
                    // date_modified is in seconds, so multiplying by 1000 gives milliseconds;
                    // providers without that column get the current time instead.
                    if (dateIndex != -1) {
                        fileInfo.modified = cursor.getLong(dateIndex) * 1000;
                    } else {
                        //noinspection CallToSystemTime
                        fileInfo.modified = System.currentTimeMillis();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // ignored, the defaults are returned
        }
        return fileInfo;
    }

}
