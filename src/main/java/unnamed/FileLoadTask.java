package unnamed;

import android.os.AsyncTask;

import com.alrinex.fileexplorer.Metadata;

/**
 * Lists a folder through a provider in the background and tells the owner's load callback (the
 * one the provider factory was given) how it went: the list, or the error.
 */
public final class FileLoadTask extends AsyncTask<Metadata, Void, Result> {

    private final RemoteFileProvider provider;
    private final RemoteFileProvider owner;

    public FileLoadTask(RemoteFileProvider provider, RemoteFileProvider owner) {
        this.provider = provider;
        this.owner = owner;
    }

    @Override
    protected Result doInBackground(Metadata... folders) {
        try {
            return provider.getDetails(folders[0]);
        } catch (Exception e) {
            return new Result(e);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (owner.session != null) {
            owner.session.onTransferResult(result.success ? LoadStatus.Successed : LoadStatus.Failed,
                    result.success ? result.value : result.error);
        }
    }
}
