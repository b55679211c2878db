/*
 * Callback interface for player changes in which every method is a default no-op, so an
 * implementer overrides only the events it needs. Each method receives the new value or changed
 * object and returns nothing, so a listener cannot refuse a change.
 */
package unnamed;

import java.util.List;

public interface PlayerListener {
    default void onAudioAttributesChanged(AudioAttrs attributes) {
    }

    default void onAvailableCommandsChanged(CommandSet commands) {
    }

    default void onCues(List cues) {
    }

    default void onDeviceInfoChanged(MediaMetadataHolder holder) {
    }

    default void onDeviceVolumeChanged(MediaMetadataHolder holder) {
    }

    /**
     * Receives the new volume together with the mute flag, unlike onDeviceVolumeChanged, which
     * gets only the metadata holder.
     */
    default void onDeviceVolumeChangedWithMute(int volume, boolean muted) {
    }

    default void onIsLoadingChanged(boolean loading) {
    }

    default void onIsPlayingChanged(boolean playing) {
    }

    default void onLoadingChanged(boolean loading) {
    }

    default void onMediaItemTransition(MediaItemFactory item, int reason) {
    }

    default void onMediaMetadataChanged(MediaDetails details) {
    }

    default void onMuteChanged(boolean muted) {
    }

    /**
     * Takes the int reason first and the new playWhenReady flag second.
     */
    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    /**
     * This method and onPlaybackErrorCleared take the same PlaybackError type, so an override must
     * rely on which method is called to tell a new error from a cleared one.
     */
    default void onPlaybackError(PlaybackError error) {
    }

    default void onPlaybackErrorCleared(PlaybackError error) {
    }

    default void onPlaybackParametersChanged(PlaybackParams params) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onPlaybackSuppressionReasonChanged(int reason) {
    }

    default void onPlayerErrorChanged(PlayerErrorInfo error) {
    }

    default void onPlaylistMetadataChanged(PlaylistDetails details) {
    }

    /**
     * Receives the reason first, then the position before and after the jump.
     */
    default void onPositionDiscontinuity(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onRepeatModeChanged(int mode) {
    }

    default void onSeekForwardIncrementChanged(int increment) {
    }

    default void onShuffleModeChanged(int mode) {
    }

    default void onSkipSilenceChanged(boolean enabled) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onTimelineChanged(PlaybackTimeline timeline, int reason) {
    }

    default void onTrackSelectionChanged(TrackSelectionParams params) {
    }

    default void onTracksChanged(MetadataFrame tracks) {
    }

    default void onVideoSizeChanged(VideoDimensions size) {
    }

    default void onVolumeChanged(float volume) {
    }
}
