package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Moves local entries into the trash of their storage root (the legacy trash for a path on no
 * root) and records where each came from, so that it can be put back.
 */
public final class DeleteItemsTask implements ActionTask {
    public final FileListFragment fragment;
    public final ArrayList list;
    public final Context context;

    public DeleteItemsTask(FileListFragment fragment, ArrayList list, Context context) {
        this.fragment = fragment;
        this.list = new ArrayList(list);
        this.context = context;
    }

    /** The trash folder for a path: that of the storage root holding it. */
    public static String trashFolderFor(Context context, String path) {
        for (Map.Entry<String, File> root : PreferenceStore.getStorageRoots(context).entrySet()) {
            String trash = AppPaths.getTrashFolder(context, root.getKey());
            if (trash != null && path.startsWith(root.getValue().getPath() + "/")) {
                return trash;
            }
        }
        return AppPaths.getLegacyTrashFolder(context);
    }

    @Override
    public void execute() {
        TrashCleaner cleaner = new TrashCleaner(context);
        for (Metadata metadata : (ArrayList<Metadata>) list) {
            String path = metadata.getPath().endsWith("/") ? FragmentTransactionHelper.dropLast(1, 0, metadata.getPath()) : metadata.getPath();
            File from = new File(path);
            File trash = new File(trashFolderFor(context, path));
            trash.mkdirs();
            File to = CharClass.uniqueFile(trash, from.getName());
            if (from.renameTo(to)) {
                cleaner.addEntry(new TrashEntry(to.getPath(), from.getPath()));
            }
        }
    }

    @Override
    public void onComplete() {
        fragment.refreshContent();
        context.sendBroadcast(new Intent("com.alrinex.owlfiles.action.TRASH_UPDATED"));
        if (fragment.getView() != null) {
            Snackbar.make(fragment.requireView(), R.string.menu_move_to_trash, Snackbar.LENGTH_SHORT).show();
        }
    }
}
