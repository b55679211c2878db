/*
 * Connects transfer callbacks to a TaskTracker by passing progress straight through. On
 * completion, a Finished state hands the stored Metadata to the result listener, while a Failed
 * state shows an error built from resource strings.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;

import np.NPFog;

/**
 * Forwards progress to the file operation task and reports the result when the transfer ends.
 */
public final class MetadataTaskListener implements ChangeListener{
    public final ResultListener onSuccess;
    public final FileOpener context;
    public final TaskTracker fileOperation;
    public final Metadata metadata;

    public MetadataTaskListener(FileOpener context, TaskTracker task, ResultListener listener, Metadata metadata){
        fileOperation = task;
        onSuccess = listener;
        this.metadata = metadata;
        this.context = context;
    }

    @Override
    public final void onProgress(NotifyTarget info){
        fileOperation.update(info);
    }

    @Override
    public final void onComplete(NotifyTarget info, String error){
        Context activity = context.activity;
        // States other than Finished and Failed report nothing but still finish the task.
        TransferState state = info.getState();
        if(state == TransferState.Finished){
            onSuccess.onResult(metadata);
        }
        else if(state == TransferState.Failed){
            String fallback = activity.getString(NPFog.d(2100677072));
            // Uses the transfer's error text when it is present, and the resource string
            // otherwise.
            String msg = FileUtils.isNullOrEmpty(error) ? fallback : error;
            FileUtils.postToMainWithStrings(activity, activity.getString(NPFog.d(2100677074)), msg);
        }
        // Runs for every completion state, after any result or error has been reported.
        fileOperation.finish();
    }
}
