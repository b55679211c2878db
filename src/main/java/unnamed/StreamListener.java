/*
 * Menu handler for streaming a file: on a pool thread it asks the current server's provider for a
 * link to the file, and when one comes back it opens an app chooser for that address on the main
 * thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/**
 * "Stream to": plays the media file in another app from its stream address.
 */
public final class StreamListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public StreamListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The provider is fetched on the main thread, where requireContext is called.
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(fragment.requireContext(), fragment.serverInfo, null);
        TaskDispatcher.execute(() -> {
            Result link = provider.getLink(metadata);
            // A failed result or a null link ends the work silently, with no message shown.
            if (link.success && link.value != null) {
                // The MIME type is guessed from the file name so the chooser can offer matching
                // players.
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(String.valueOf(link.value)),
                        FileUtils.getMimeType(metadata.getName()));
                TaskDispatcher.post(() -> {
                    try {
                        fragment.startActivity(Intent.createChooser(intent, metadata.getName()));
                    } catch (Exception e) {
                        // A failed start, such as no app handling the address, is only logged.
                        android.util.Log.e("[FileApp]", String.valueOf(e.getMessage()), e);
                    }
                });
            }
        });
        // Returning true marks the menu click as handled.
        return true;
    }
}
