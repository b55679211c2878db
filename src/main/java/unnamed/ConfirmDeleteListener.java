/*
 * OK on the favorites screen's remove prompt: the entries leave the list.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final FavoritesFragment fragment;
    public final ArrayList list;

    public ConfirmDeleteListener(FavoritesFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeFavorites(list);
    }
}
