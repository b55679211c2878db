/*
 * "Grant" on the all-files access request: opens the system page for this app's access.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The context is kept only for its package name; the fragment, not the context, starts the
 * settings activity.
 */
public final class AllFilesAccessListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final Context context;

    public AllFilesAccessListener(FileListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI opens the settings page at this app's own entry rather than at the list
        // of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        fragment.startActivity(intent);
    }
}
