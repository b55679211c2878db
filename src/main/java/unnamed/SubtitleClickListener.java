/*
 * Click handler with two uses, picked by which constructor built it: from a fragment it opens the
 * transfer list as a dialog, and from the video player it offers the playing video's text tracks.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * A tap on the background-work status under a toolbar title shows the transfers; in the video
 * player, the subtitle button picks a subtitle track.
 */
public final class SubtitleClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;
    public final com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity player;

    public SubtitleClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
        this.player = null;
    }

    public SubtitleClickListener(com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity player, int kind) {
        this.fragment = null;
        this.kind = kind;
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // Only the player constructor sets player, and it leaves fragment null, so this test picks
        // the mode.
        if (player != null) {
            chooseSubtitle();
            return;
        }
        FileTransferFragment transfers = new FileTransferFragment();
        // On phones the dialog gets the app's dialog theme; tablets keep the default style.
        if (!DeviceUtils.isTablet(fragment.getContext())) {
            transfers.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        // The dialog is stored on TaskManager before it is shown, so other code can reach the open
        // transfer list.
        TaskManager.getInstance().transferFragment = transfers;
        transfers.show(fragment.getParentFragmentManager(), "FileTransferFragment");
    }

    /** The video player's subtitle button: off, or one of the text tracks of the playing video. */
    private void chooseSubtitle() {
        androidx.media3.exoplayer.ExoPlayer exo = player.exoPlayer;
        if (exo == null) {
            return;
        }
        // names and choices stay index-aligned; entry 0 is the "off" item, labelled with the
        // cancel text, with a null override.
        java.util.List<String> names = new java.util.ArrayList<>();
        java.util.List<androidx.media3.common.TrackSelectionOverride> choices = new java.util.ArrayList<>();
        names.add(player.getString(R.string.cancel));
        choices.add(null);
        for (androidx.media3.common.Tracks.Group group : exo.getCurrentTracks().getGroups()) {
            if (group.getType() != androidx.media3.common.C.TRACK_TYPE_TEXT) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                androidx.media3.common.Format format = group.getTrackFormat(i);
                // The label falls back to the track's language, then to its 1-based position in
                // the group: the first track with neither shows "1".
                names.add(format.label != null ? format.label : format.language != null ? format.language : String.valueOf(i + 1));
                choices.add(new androidx.media3.common.TrackSelectionOverride(group.getMediaTrackGroup(), i));
            }
        }
        new android.app.AlertDialog.Builder(player).setItems(names.toArray(new String[0]), (dialog, which) -> {
            androidx.media3.common.TrackSelectionParameters.Builder builder = exo.getTrackSelectionParameters().buildUpon();
            // Choosing entry 0 disables text tracks; any other entry enables them and sets an
            // override for that group's track.
            builder.setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, which == 0);
            if (which > 0) {
                builder.setOverrideForType(choices.get(which));
            }
            exo.setTrackSelectionParameters(builder.build());
        }).show();
    }
}
