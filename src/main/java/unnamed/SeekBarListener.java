/*
 * Links the music player's seek bar to its media controller. The seeking flag on the activity is
 * set while a finger is on the bar, and while it is set, progress changes rewrite the position
 * label.
 */
package unnamed;

import android.widget.SeekBar;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/** The music player's seek bar (in seconds): dragging shows the time, letting go seeks there. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayerActivity activity;

    public SeekBarListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes that arrive while no drag is in progress leave the label alone.
        if (activity.seeking) {
            activity.positionView.setText(DateTimeUtils.formatSeconds(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.seeking = false;
        if (activity.controllerHolder != null) {
            // seekTo takes milliseconds, so progress 95 becomes 95000. The long literal keeps the
            // product from overflowing an int. Without a controller, letting go only clears the
            // flag.
            activity.controllerHolder.getTransportControls().seekTo(seekBar.getProgress() * 1000L);
        }
    }
}
