/*
 * Reacts to a tap on a playlist row. In selection mode the tap toggles that entry in the adapter's
 * selection and redraws the row; otherwise it broadcasts the playlist id and row index so the
 * music player can update, then closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public static final String ACTION_MUSIC_PLAYER_UPDATED = "com.alrinex.owlfiles.action.MUSIC_PLAYER_UPDATED";
    public final ThumbnailRequest request;
    public final int position;

    public PlaylistItemClickListener(ThumbnailRequest thumbnailRequest, int i) {
        this.request = thumbnailRequest;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PlaylistFragment fragment = this.request.fragment;
        FolderItem folderItem = fragment.playlist;
        // Toggling relies on the selection list's equals-based contains and remove, so a tap on a
        // selected entry deselects it.
        if (fragment.adapter.selectionMode) {
            ServerSession entry = (ServerSession) folderItem.items.get(this.position);
            ArrayList selectedItems = fragment.adapter.selectedItems;
            if (selectedItems.contains(entry)) {
                selectedItems.remove(entry);
            } else {
                selectedItems.add(entry);
            }
            // Only the tapped row is refreshed, not the whole list.
            fragment.adapter.refreshItem(this.position);
            return;
        }
        Intent intent = new Intent(ACTION_MUSIC_PLAYER_UPDATED);
        intent.putExtra("INTENT_EXTRA_PLAYLIST_ID", folderItem.playlistId);
        intent.putExtra("INTENT_EXTRA_INDEX", this.position);
        fragment.requireContext().sendBroadcast(intent);
        // When a parent exists it must be a DialogFragment, or the cast throws. Dismissing the
        // parent closes the whole enclosing dialog; with no parent, the fragment dismisses itself.
        DialogFragment parentFragment = (DialogFragment) fragment.getParentFragment();
        if (parentFragment != null) {
            parentFragment.dismiss();
        } else {
            fragment.dismiss();
        }
    }
}
