/*
 * Reacts to the end of a folder transfer for the owner's FileListFragment. On success it shows a
 * snackbar and reloads the list; on failure it shows an error through FileUtils, using the
 * exception's message when there is one. Other statuses do nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;

import np.NPFog;

public final class TransferStatusCallback extends BitmapDecoder {
    public final Context context;
    public final FileListFragment owner;

    public TransferStatusCallback(FileListFragment owner, Context context) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public final void onTransferResult(LoadStatus status, Object result) {
        FileListFragment fragment = this.owner;
        
        // Skipped once the fragment's view is gone, since requireView would throw without a view.
        if (!fragment.destroyed) {
            try {
                if (status == LoadStatus.Successed) {
                    String string = fragment.getResources().getString(NPFog.d(2100677249));
                    Snackbar.make(fragment.requireView(), string, -1).show();
                    fragment.refreshContent();
                } else if (status == LoadStatus.Failed) {
                    String basePromptId = fragment.getString(NPFog.d(2100677255));
                    String errorToShow = basePromptId;

                    // The default prompt is kept only when result is not an Exception.
                    if (result != null && result instanceof Exception) {
                        Exception ex = (Exception) result;
                        errorToShow = ex.getMessage();
                    }
                    FileUtils.postToMainWithStrings(
                            this.context,
                            fragment.getString(NPFog.d(2100677074)),
                            errorToShow
                    );
                }
            } catch (Exception ex) {
                // Any exception raised while showing feedback is logged, not propagated.
                Log.e("[FileExplorer]", ex.getMessage(), ex);
            }
        }
    }
}
