/*
 * Menu click handler that asks before deleting a folder: it fills a localized prompt with the
 * folder name and shows a titled dialog whose buttons pass the fragment and folder on to the
 * confirm listener or dismiss it.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.view.MenuItem;

import com.alrinex.apps.fileexplorerfree.R;

import np.NPFog;

public final class FolderDeleteClickListener implements MenuItem.OnMenuItemClickListener {
    public final OptionsBottomSheetFragment fragment;
    public final FolderItem folderItem;

    public FolderDeleteClickListener(OptionsBottomSheetFragment optionsBottomSheetFragment, FolderItem folderItem) {
        this.fragment = optionsBottomSheetFragment;
        this.folderItem = folderItem;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final OptionsBottomSheetFragment optionsBottomSheetFragment = this.fragment;
        Context contextRequireContext = optionsBottomSheetFragment.requireContext();
        String string = optionsBottomSheetFragment.getString(NPFog.d(2100677043));
        Object[] objArr = new Object[1];
        final FolderItem folderItem = this.folderItem;
        objArr[0] = folderItem.name;
        // The looked-up resource string is a format pattern whose single argument is the folder
        // name.
        String message = String.format(string, objArr);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextRequireContext);
        builder.setTitle(R.string.folder_delete);
        builder.setMessage(message);
        // The folder reaches DeleteConfirmClickListener only through the positive button; the
        // negative button gets DismissClickListener.
        builder.setPositiveButton(R.string.folder_delete, new DeleteConfirmClickListener(optionsBottomSheetFragment, folderItem, 1))
                .setNegativeButton(R.string.cancel, new DismissClickListener(1))
                .create().show();
        // Returning true marks the click as consumed, so it is not handled further.
        return true;
    }
}
