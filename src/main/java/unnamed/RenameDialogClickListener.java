/*
 * Applies a rename from a dialog. Any button click, since which is ignored, reads the text field.
 * A non-empty name is set on the item, saved through an ItemStore and shown by refreshing the
 * owner's adapter.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public final class RenameDialogClickListener implements DialogInterface.OnClickListener {

    public final AdapterOwner owner;
    public final EditText input;
    public final FolderItem item;
    public final Context context;

    public RenameDialogClickListener(AdapterOwner owner, EditText input, FolderItem item, Context context) {
        super();
        this.owner = owner;
        this.input = input;
        this.item = item;
        this.context = context;
    }

    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        String newName = this.input.getText().toString();
        // Empty input leaves the item, the store and the list untouched.
        if (FileUtils.isNotEmpty(newName)) {
            this.item.name = newName;
            new ItemStore(this.context, 4).save(this.item);
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
