/*
 * Menu handler that opens a rename dialog for one folder item. It inflates an input layout and
 * fills the text field with the item's current name. The OK button passes the fragment, field,
 * item and context to RenameDialogClickListener, and Cancel uses DismissListener. Returning true
 * marks the click as handled.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.alrinex.apps.fileexplorerfree.R;

import np.NPFog;

public final class RenameMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final AdapterOwner fragment;
    public final FolderItem item;

    public RenameMenuClickListener(AdapterOwner fragment, FolderItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        AdapterOwner fragment = this.fragment;
        Context context = fragment.requireContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, since the view is handed to the dialog builder as its content.
        View view = inflater.inflate(NPFog.d(2100283608), null);

        EditText input = view.findViewById(NPFog.d(2099956014));

        FolderItem item = this.item;
        input.setText(item.name);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.localfolder_rename);
        builder.setView(view).setPositiveButton(R.string.ok, new RenameDialogClickListener(fragment, input, item, context))
                .setNegativeButton(R.string.cancel, new DismissListener())
                .create().show();

        return true;
    }
}
