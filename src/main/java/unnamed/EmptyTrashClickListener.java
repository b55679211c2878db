package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * Empties the trash. In the browser it answers the confirmation dialog (yes runs TrashClearTask);
 * on My Files' trash row it is the menu item, which asks first and then empties every trash
 * folder off the main thread and announces TRASH_UPDATED.
 */
public final class EmptyTrashClickListener implements DialogInterface.OnClickListener, MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final FileListFragment2 rootsFragment;

    public EmptyTrashClickListener(FileListFragment fragment, int unused) {
        this.fragment = fragment;
        this.rootsFragment = null;
    }

    public EmptyTrashClickListener(FileListFragment2 rootsFragment) {
        this.fragment = null;
        this.rootsFragment = rootsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment != null) {
            TaskDispatcher.dispatch(new TrashClearTask(fragment, fragment.requireContext()));
            return;
        }
        Context context = rootsFragment.requireContext().getApplicationContext();
        TaskDispatcher.execute(() -> {
            new TrashCleaner(context).clean();
            context.sendBroadcast(new Intent("com.alrinex.owlfiles.action.TRASH_UPDATED"));
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        new AlertDialog.Builder(rootsFragment.requireContext())
                .setTitle(R.string.empty_trash)
                .setMessage(R.string.empty_trash_message)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, new NoOpDialogClickListener())
                .create().show();
        return true;
    }
}
