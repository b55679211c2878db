/*
 * Builds a pinned home-screen shortcut for one folder of the fragment's server. Its intent carries
 * the server id, the folder path and, when known, the parent path, and the launcher is asked to
 * pin it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ui.MainActivity;

/**
 * "Add to home screen": a shortcut that opens this folder (MainActivity's SHOW_FOLDER action).
 */
public final class AddToHomeListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public AddToHomeListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Context context = fragment.requireContext();
        Intent intent = new Intent(context, MainActivity.class).setAction("com.alrinex.fileexplorer.SHOW_FOLDER")
                .putExtra("INTENT_EXTRA_SERVER_ID", fragment.serverInfo.id)
                .putExtra("INTENT_EXTRA_PATH", metadata.getPath());
        if (metadata.parent != null) {
            intent.putExtra("INTENT_EXTRA_PARENT_PATH", metadata.parent.getPath());
        }
        // The shortcut id joins the server id and the path. Pinning the same folder again reuses
        // the id, while equal paths on different servers get separate ids.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, fragment.serverInfo.id + metadata.getPath())
                .setShortLabel(metadata.getName()).setIcon(IconCompat.createWithResource(context, R.drawable.folder))
                .setIntent(intent).build();
        // With a null callback the app gets no notice of whether the pin was accepted.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        return true;
    }
}
