/*
 * Takes the result of an import picker, collects every returned content URI, and handles them in
 * one background task. For each URI it copies the content to the app's temp folder and then moves
 * that copy into the fragment's current folder, using the RemoteFileProvider of the fragment's
 * server. The provider, the folder and the application context are read on the calling thread
 * before the task starts, so a later change of folder does not redirect the import. A failure on
 * one URI is logged and the remaining URIs still go. The list is refreshed once, after all of
 * them.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Photos or videos picked for import are copied into the browser's current folder (through its
 * provider, so a server folder works too), in the background; the folder then reloads.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final FileListFragment fragment;

    public ActivityResultHandler(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        // A multiple selection arrives in ClipData; a single pick arrives only in getData.
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = fragment.requireContext().getApplicationContext();
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, fragment.serverInfo, null);
        Metadata folder = fragment.currentFolder;
        TaskDispatcher.execute(() -> {
            for (Uri uri : uris) {
                try {
                    // The temp copy is named after the provider's display name, so the moved file
                    // keeps that name.
                    File local = new File(AppPaths.getTempFolder(context), displayName(context, uri));
                    try (InputStream in = context.getContentResolver().openInputStream(uri);
                         OutputStream out = CharClass.openOutputStream(local)) {
                        in.transferTo(out);
                    }
                    provider.moveFile(Metadata.fromPath(local.getPath(), false), folder, null);
                    local.delete();
                } catch (Exception e) {
                    Log.e("[FileApp]", String.valueOf(e.getMessage()), e);
                }
            }
            fragment.refreshContent();
        });
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        // Falls back to the URI's last path segment, or to the text "null" when the URI has none.
        return String.valueOf(uri.getLastPathSegment());
    }
}
