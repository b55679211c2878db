/*
 * Receives files that other apps share or open with this app and copies them into a folder the
 * user picks. onCreate gathers URIs from the incoming intent and turns each into a local path
 * through resolveFilePath. It keeps the existing, readable regular files as FileInfo entries in
 * fileItems. It then shows a location picker; picking a target queues a CopyTask over those
 * entries on the shared TaskManager, and closing its progress dialog shows a toast and finishes
 * the activity.
 */
package com.alrinex.fileexplorer.ui;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import picker.LocationPickerFragment;
import picker.PickerFragment;

import util.CommonUtils;

import helper.AppInitializer;
import helper.PathHelper;

import model.FileInfo;
import model.ProtocolType;
import model.RootInfo;
import model.StringIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import task.CopyTask;
import task.TaskManager;
import task.TaskProgressDialog;

public class ShareReceiveActivity extends AppCompatActivity {

    static {
        // Runs once when the class is loaded, so initialization is done before any instance's
        // onCreate.
        AppInitializer.initialize();
    }

    /**
     * Filled in onCreate and later handed to CopyTask; it holds only entries whose resolved path
     * named an existing, readable, non-directory file.
     */
    private ArrayList<FileInfo> fileItems = new ArrayList<FileInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent shareIntent = getIntent();
        // Launched without an intent, the activity reports cancellation and closes before any UI
        // is shown.
        if (shareIntent == null){
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        String action = shareIntent.getAction();
        String type = shareIntent.getType();
        ArrayList<Uri> selectedItems = new ArrayList<Uri>();

        // Each branch needs a MIME type; with none, no URI is collected and control reaches the
        // share_no_file toast.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if(uri == null){
                // When EXTRA_STREAM is absent, the first ClipData item's URI is tried; any
                // exception is ignored and leaves uri null.
                try{
                    if (shareIntent.getClipData()!=null){
                        ClipData.Item t = shareIntent.getClipData().getItemAt(0);
                        if (t != null) {
                            uri = t.getUri();
                        }
                    }
                } catch (Exception ex){
                }
            }
            if(uri!=null) selectedItems.add(uri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            selectedItems.addAll(shareIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
        else if (Intent.ACTION_VIEW.equals(action) && type != null){
            // A view request carries its single target in the intent data rather than in
            // EXTRA_STREAM.
            Uri uri = shareIntent.getData();
            if (uri != null){
                selectedItems.add(uri);
            }
        }

        // URIs that cannot be resolved, or that resolve to missing, unreadable or directory paths,
        // are dropped without a message.
        for (int i=0;i<selectedItems.size();i++){
            Uri uri = selectedItems.get(i);
            String fullPath = resolveFilePath(uri);
            if (fullPath != null){
                File file = new File(fullPath);
                if (file.exists() && !file.isDirectory() && file.canRead()){
                    FileInfo item = new FileInfo();
                    item.setName(file.getName());
                    item.setPath(fullPath);
                    item.setProtocolType(ProtocolType.ProtocolTypeLocal);
                    item.setDirectory(false);
                    item.setLastModified(file.lastModified());
                    item.setSize(file.length());
                    fileItems.add(item);
                }
            }
        }

        // The picker is shown whenever at least one URI was collected from the intent.
        if (selectedItems.size()>0){
            LocationPickerFragment fragment = new LocationPickerFragment();
            fragment.setOnLocationSelectedListener(new PickerFragment.OnLocationSelectedListener() {
                @Override
                public void onLocationSelected(RootInfo initialRootInfo, final FileInfo initialFileInfo) {
                    // The source root describes local storage, matching the local protocol type
                    // given to every entry in fileItems.
                    final RootInfo currentRootInfo = new RootInfo();
                    currentRootInfo.setId("Local~Root");
                    currentRootInfo.setProtocolType(ProtocolType.ProtocolTypeLocal);
                    currentRootInfo.setDisplayName(getResources().getString(StringIds.local_storage));

                    final TaskProgressDialog taskm = new TaskProgressDialog(ShareReceiveActivity.this);
                    taskm.setCancelable(true);
                    // The task copies fileItems from the local source root into the root and
                    // folder the picker returned.
                    final CopyTask task = new CopyTask(ShareReceiveActivity.this, currentRootInfo, fileItems, initialRootInfo,initialFileInfo) ;
                    final TaskManager tm = TaskManager.getInstance();
                    // The progress dialog is attached to the manager before the task is queued, so
                    // the task can report progress to it.
                    tm.setProgressDialog(taskm);
                    tm.addTask(task);

                    taskm.setOnDismissListener(new TaskProgressDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // A null or empty error message counts as success; both outcomes set
                            // RESULT_OK and differ only in the toast text.
                            String lastError = task.getErrorMessage();
                            if (CommonUtils.isNullOrEmpty(lastError)){
                                setResult(RESULT_OK);
                                Toast.makeText(ShareReceiveActivity.this, StringIds.share_success, Toast.LENGTH_LONG).show();
                            }
                            else{
                                setResult(RESULT_OK);
                                Toast.makeText(ShareReceiveActivity.this, lastError, Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }
                    });

                    // The dismiss listener is attached before the dialog is shown, so every
                    // dismissal reaches it and finishes the activity.
                    taskm.show();
                }
            });

            fragment.setOnCancelledListener(new PickerFragment.OnCancelledListener() {
                @Override
                public void onCancelled() {
                    // Closing the picker without a choice cancels the whole share.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            fragment.show(getSupportFragmentManager(), "LocationPickerFragment");
        }
        else{
            Toast.makeText(this, StringIds.share_no_file, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Document IDs are split at ":" into a type and a remainder. For example,
     * "primary:Download/a.txt" gives docType "primary" and the path external storage +
     * "/Download/a.txt". With extra colons, as in "a:b:c", only "b" is used as the remainder.
     */
    private String resolveFilePath(Uri uri) {
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String[] docIds = DocumentsContract.getDocumentId(uri).split(":");
            // An ID with no colon cannot be mapped and yields null.
            if (docIds.length < 2) return null;

            String docType = docIds[0];
            // Only the primary volume is mapped; other volume IDs fall through to the final null.
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                if ("primary".equalsIgnoreCase(docType)) {
                    return pathOutsideAppData(Environment.getExternalStorageDirectory() + "/" + docIds[1]);
                }
            } else if (isDownloadsDocument(uri)) {
                // On API 29 and above, the remainder is looked up as a Downloads row ID; below
                // that, it is treated as a file path and checked against the app data directory.
                if (Build.VERSION.SDK_INT >= 29) {
                    return queryDataColumn(this, MediaStore.Downloads.EXTERNAL_CONTENT_URI, "_id=?", new String[]{docIds[1]});
                } else {
                    return pathOutsideAppData(docIds[1]);
                }
            } else if (isMediaDocument(uri)) {
                // Only the image, video and audio types select a MediaStore table; the remainder
                // is the row's _id.
                Uri contentUri = null;
                if ("image".equals(docType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(docType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(docType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(this, contentUri, "_id=?", new String[]{docIds[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // MediaStore (and general): copy the content into the cache directory
            return copyUriToCache(this,uri);

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File
            return pathOutsideAppData(uri.getPath());
        }

        // Reached for unrecognized authorities, non-primary volumes and schemes other than content
        // and file.
        return null;
    }

    /**
     * Canonicalizing resolves ".." segments and symbolic links before the comparison. Paths equal
     * to or inside the app's own data directory are rejected. The appended separator keeps a
     * sibling such as "/data/data/appX" from matching the prefix "/data/data/app". An IOException
     * also yields null.
     */
    private String pathOutsideAppData(String path) {
        if (path == null) return null;
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Paths that pass come back in canonical form, so the caller opens exactly the file
            // that was checked.
            if (canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator)) {
                return null;
            }
            return canonical;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Streams the content into the app cache directory and returns the cached path. It returns
     * null if opening the stream returns null or fails before the target path is set.
     */
    private String copyUriToCache(Context context, Uri uri){
        String cachedFile = null;
        InputStream is = null;
        OutputStream fos = null;
        ContentResolver cr = context.getContentResolver();
        try {
            // getName drops any directory part of the last segment, so the cached file stays
            // directly in the cache directory.
            String fileName = FilenameUtils.getName(uri.getLastPathSegment());
            String ext = FilenameUtils.getExtension(fileName);
            // With no extension in the name, one is taken from the resolver's MIME type, so
            // "photo" with image/jpeg becomes "photo.jpg".
            if (CommonUtils.isNullOrEmpty(ext)){
                String type = cr.getType(uri);
                if (!CommonUtils.isNullOrEmpty(type)){
                    String t = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                    fileName = fileName + "." + t;
                }
            }
            is = cr.openInputStream(uri);
            if (is != null){
                // A later share with the same name writes over the earlier cached copy, because
                // FileOutputStream truncates an existing file.
                cachedFile = PathHelper.getCacheDirectory(context) + "/" + fileName;
                fos = new FileOutputStream(cachedFile);
                // The copy uses a 128 KiB buffer and writes only the bytes each read returned,
                // which keeps the last partial chunk correct.
                byte[] buffers = new byte[128*1024];
                int read = 0;
                while ( ( read = is.read(buffers) ) != -1)
                    fos.write(buffers, 0, read);
                fos.flush();
            }
        }catch (Exception ex){
            CommonUtils.logException(ex);
        } finally{
            // Both streams are closed here whether or not the copy succeeded; close errors are
            // only logged.
            try{
                if (fos != null) fos.close();
                if (is != null) is.close();
            }
            catch (IOException ex){
                CommonUtils.logException(ex);
            }
        }
        return cachedFile;
    }

    /**
     * Asks the resolver for the DATA column and returns the first row's value. It returns null
     * when the cursor is null or empty or the query throws, and closes the cursor in every case.
     */
    private String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                return cursor.getString(column_index);
            }
        }
        catch (Exception ex){
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private boolean isExternalStorageDocument(Uri uri) {
        // Matches the authority of the platform's external storage documents provider.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isDownloadsDocument(Uri uri) {
        // Matches the authority of the platform's downloads documents provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        // Matches the authority of the platform's media documents provider, whose IDs carry an
        // image, video or audio type.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
 }
