/*
 * Wires the cover page's three buttons once its view exists and, if the activity already holds a
 * track's metadata, has the activity show it at once. The favourite and add-to-playlist buttons
 * act on item, which may be null and then makes them do nothing; the playlist button checks
 * PlaybackHolder.currentItem instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

import java.util.ArrayList;

import np.NPFog;

/**
 * The music player's cover page: art, title and artist of the track (item), its favourite button,
 * the playlist dialog (tap a track to play it) and adding the track to a saved playlist.
 */
public class CoverPageFragment extends Fragment {
    public ServerSession item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_cover_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MusicPlayerActivity activity = (MusicPlayerActivity) requireActivity();
        ImageButton favorite = view.findViewById(NPFog.d(2099956599));
        favorite.setOnClickListener(v -> {
            if (item == null) {
                return;
            }
            FavoritesDao store = new FavoritesDao(requireContext());
            // The favourite state is read from FavoritesDao on each tap rather than cached, and
            // the icon is switched to match the new state.
            if (store.isFavorite(item.metadata, item.serverInfo)) {
                store.removeFavorite(item.metadata, item.serverInfo);
                favorite.setImageResource(R.drawable.ic_favorites_skeleton);
            } else {
                store.addFavorite(item.metadata, item.serverInfo);
                favorite.setImageResource(R.drawable.ic_favorites_gray);
            }
        });
        view.findViewById(R.id.music_player_playlist_button).setOnClickListener(v -> {
            if (PlaybackHolder.currentItem != null) {
                new PlaylistFragment().show(getParentFragmentManager(), "PlaylistFragment");
            }
        });
        view.findViewById(R.id.music_player_playlist_add_button).setOnClickListener(v -> {
            if (item != null) {
                // The bottom sheet takes a list, so the one track is wrapped in it.
                ArrayList entries = new ArrayList();
                entries.add(item);
                new OptionsBottomSheetFragment(entries).show(getParentFragmentManager(), "PlaylistPickerFragment");
            }
        });
        // Metadata that arrived before this view was created is stored on the activity; updating
        // from it here lets a new page show the current track without waiting for the next change.
        if (activity.metadata != null && activity.metadata.getString("android.media.metadata.MEDIA_ID") != null) {
            activity.updateMetadata(activity.metadata);
        }
    }
}
