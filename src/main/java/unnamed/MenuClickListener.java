/*
 * Turns a toolbar click into a menu selection. The constructor builds one SimpleMenuItem from the
 * toolbar's context and the owner's title as it is at that moment. onClick passes that item to the
 * owner's window callback with id 0, but only when a callback is set and the menu is prepared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class MenuClickListener implements View.OnClickListener {
    public final SimpleMenuItem item;

    public final ToolbarWrapper owner;

    public MenuClickListener(ToolbarWrapper toolbarWrapper) {

        this.owner = toolbarWrapper;

        Context ctx = this.owner.toolbar.getContext();
        CharSequence charSequenceTitle = this.owner.title;

        SimpleMenuItem mi = new SimpleMenuItem();

        mi.numericModifiers = 4096;
        mi.alphabeticModifiers = 4096;
        mi.tintList = null;
        mi.tintMode = null;
        mi.hasTintList = false;
        mi.hasTintMode = false;
        mi.flags = 16;
        mi.context = ctx;
        mi.title = charSequenceTitle;

        this.item = mi;
    }

    @Override
    public final void onClick(View view) {
        Window.Callback callback = this.owner.windowCallback;
        if(callback != null && this.owner.menuPrepared) {
            callback.onMenuItemSelected(0, this.item);
        }
    }
}
