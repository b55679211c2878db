/*
 * Restores selected items from the trash. For each selected Metadata, it finds the TrashEntry
 * whose trashPath matches, moves the file or folder back to the recorded original path, and
 * removes the entry once the move succeeds. execute does the file work; onComplete then
 * refreshes the owning FileListFragment, broadcasts the trash-updated action and shows a snackbar.
 * fragment must be a FileListFragment and items a List of Metadata, or the casts fail.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MoveToFolderTask implements ActionTask {
    public final Fragment fragment;
    public final Object items;
    public MoveToFolderTask(Fragment fragment, Object items) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        Context context = ((FileListFragment) fragment).getContext();
        TrashCleaner trashCleaner = new TrashCleaner(context);

        // Entries are loaded once and reused for all selected items. An entry removed during the
        // loop stays in this list.
        ArrayList<TrashEntry> entries = trashCleaner.loadEntries();
        for (Object obj : (List<Object>) items) {
            Metadata matchItem = (Metadata) obj;
            for (TrashEntry trashEntry : entries) {

                String caretPath = matchItem.getPath();
                // A path that ends in '/' goes through dropLast before the comparison, so a
                // directory given with a trailing slash can still match its trash path.
                String path = caretPath.endsWith("/") ? FragmentTransactionHelper.dropLast(1, 0, caretPath) : caretPath;
                if(trashEntry.trashPath.equals(path)) {
                    File fromFile = new File(matchItem.getPath());
                    File toFile = new File(trashEntry.originalPath);

                    boolean moved = false;
                    // Ensure the 'to' file does not already exist
                    if (toFile.exists()) {
                        // An existing file at the original location is never overwritten;
                        // uniqueFile picks another name in the same parent folder.
                        toFile = CharClass.uniqueFile(toFile.getParentFile(), toFile.getName());
                    }

                    // Only plain files try renameTo first; directories always take the copy route
                    // below.
                    if (fromFile.isFile()) {
                        moved = fromFile.renameTo(toFile);
                    }
                    // The copy (and removal of the trashed original) handles a failed rename and every
                    // directory. A copy error is logged and leaves moved false, so the trash entry
                    // is kept.
                    if (!moved) {
                        try {
                            // If renaming fails, copy instead
                            if (fromFile.isDirectory()) {
                                FileUtils2.copyDirectory(fromFile, toFile);
                            } else {
                                FileUtils2.copyFile(fromFile, toFile);
                            }
                            CharClass.deleteRecursively(fromFile);
                            moved = true;
                        } catch (Exception e) {
                            Log.e("[FileExplorer]", e.getMessage(), e);
                        }
                    }
                    if(moved) {
                        trashCleaner.removeEntry(trashEntry);
                    }
                    // Only the first matching entry is handled for each item.
                    break;
                }
            }
        }
    }

    @Override
    public void onComplete() {
        FileListFragment folderFragment = (FileListFragment) this.fragment;
        folderFragment.refreshContent();
        folderFragment.loadFolder(((FileListFragment) folderFragment).currentFolder);

        // Receivers registered for this action, such as the TrashUpdateReceiver in
        // FileListFragment2, learn that the trash changed.
        Intent broadcastIntent = new Intent("com.alrinex.owlfiles.action.TRASH_UPDATED");
        folderFragment.requireContext().sendBroadcast(broadcastIntent);
        List<Object> itemList = (List<Object>) items;

        String message = itemList.size() > 0 ? folderFragment.getString(np.NPFog.d(2100678389)) : itemList.size() + " " + folderFragment.getString(np.NPFog.d(2100678390));
        Snackbar.make(folderFragment.requireView(), message, -1).show();
    }
}
