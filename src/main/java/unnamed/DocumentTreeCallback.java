package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The user granted a document tree (storage access framework): the grant is kept and the browser
 * reloads, now through that tree.
 */
public final class DocumentTreeCallback implements ActivityResultCallback<ActivityResult> {
    public FileListFragment fragment;

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        Uri tree = data == null ? null : data.getData();
        if (result.getResultCode() == Activity.RESULT_OK && tree != null) {
            fragment.requireContext().getContentResolver().takePersistableUriPermission(tree,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.refreshContent();
        }
    }
}
