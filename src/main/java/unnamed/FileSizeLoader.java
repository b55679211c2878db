/*
 * Walks a folder tree depth-first through the server's provider, on whatever thread runs it,
 * counting subfolders, files and the files' total size. It then posts one line of text to the
 * details sheet on the main thread. A folder whose listing fails, or doesn't return a list, is
 * skipped without stopping the walk, so its contents are left out of the totals.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alrinex.fileexplorer.Metadata;

import java.util.List;

import np.NPFog;

/**
 * Counts, off the main thread, what a folder holds (all the way down) and shows it in the details
 * sheet as "n folders, n files (size)".
 */
public final class FileSizeLoader implements Runnable {
    public final FileDetailsDialogFragment fragment;
    public final String foldersWord;
    public final String filesWord;
    public final View view;
    /**
     * The totals add up across the whole walk, so running the same instance again would add to the
     * old counts.
     */
    private long folders;
    private long files;
    private long bytes;

    public FileSizeLoader(FileDetailsDialogFragment fragment, String foldersWord, String filesWord, View view) {
        this.fragment = fragment;
        this.foldersWord = foldersWord;
        this.filesWord = filesWord;
        this.view = view;
    }

    @Override
    public void run() {
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(view.getContext(), fragment.serverInfo, null);
        count(provider, fragment.metadata);
        String text = folders + " " + foldersWord + ", " + files + " " + filesWord + " (" + FileUtils.formatFileSize(bytes) + ")";
        TaskDispatcher.post(() -> ((TextView) view.findViewById(NPFog.d(2099956401))).setText(text));
    }

    private void count(RemoteFileProvider provider, Metadata folder) {
        Result result = provider.getDetails(folder);
        if (!result.success || !(result.value instanceof List)) {
            return;
        }
        for (Metadata child : (List<Metadata>) result.value) {
            if (child.isDirectory) {
                folders++;
                count(provider, child);
            } else {
                files++;
                bytes += child.size;
            }
        }
    }
}
