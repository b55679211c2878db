/*
 * Takes the playlist from PlaybackHolder.currentItem when created and lists it in a RecyclerView
 * built in code, with ThumbnailRequest as its adapter. When the view is destroyed, the adapter is
 * flagged cancelled.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The music player's playlist dialog: the tracks of the playlist that plays, each with its
 * thumbnail; a tap on one plays it (PlaylistItemClickListener).
 */
public class PlaylistFragment extends DialogFragment {
    public FolderItem playlist;
    public ThumbnailRequest adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlist = PlaybackHolder.currentItem;
        // With no playlist handed over there is nothing to list, so the dialog closes itself at
        // once.
        if (playlist == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ThumbnailRequest(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onDestroyView() {
        // The flag is raised before super tears the view down, so it is already set for anything
        // the adapter checks afterwards.
        adapter.cancelled = true;
        super.onDestroyView();
    }
}
