/*
 * Shares one search result through the system chooser. resolveMetadata supplies a local Metadata
 * for the item, its file is wrapped in a FileProvider content URI, and an ACTION_SEND intent
 * carries that URI with read permission.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;

/** "Share" on a search result: a local copy is made if needed and handed to the share sheet. */
public final class ShareClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public ShareClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The share runs inside the callback, so it waits for the local copy; if the callback
        // never fires, nothing is shared.
        fragment.resolveMetadata(item, local -> {
            android.content.Context context = fragment.requireContext();
            // getUriForFile accepts only the authority of a declared provider: the package name
            // plus .provider.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File(((Metadata) local).getPath()));
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The MIME type comes from the original item's name, not from the local copy's path.
            intent.setType(FileUtils.getMimeType(item.getName()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(Intent.createChooser(intent, null));
        });
        // Returns true at once, before the share has happened, to mark the menu click handled.
        return true;
    }
}
