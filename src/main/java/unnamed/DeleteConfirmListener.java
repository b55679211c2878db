package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * Confirmed deletion for good: the provider deletes the entries in the background, then the
 * browser lists its folder again.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final ArrayList list;
    public final Context context;

    public DeleteConfirmListener(FileListFragment fragment, ArrayList list, Context context) {
        this.fragment = fragment;
        this.list = list;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, fragment.serverInfo, null);
        fragment.showLoading(false);
        TaskDispatcher.execute(() -> {
            provider.deleteFiles(new ArrayList<Metadata>(list));
            fragment.refreshContent();
        });
    }
}
