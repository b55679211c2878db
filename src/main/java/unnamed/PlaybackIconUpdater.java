/*
 * Sets the player's play-pause button icon from a captured playing flag. When playing is true it
 * shows the play icon. When false it first asks the activity to schedule hiding its controls, then
 * shows the pause icon. Any failure, such as a missing button, is logged instead of thrown.
 */
package unnamed;

import android.util.Log;
import android.widget.ImageButton;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

import np.NPFog;

public final class PlaybackIconUpdater implements Runnable {

	public final VideoPlayerActivity activity;
	public final boolean playing;

	public PlaybackIconUpdater(VideoPlayerActivity activity, boolean playing)
	{
		this.activity = activity;
		this.playing = playing;
	}

	@Override
	public final void run()
	{
		int playPauseButtonId = NPFog.d(2099956848);
		try {
			ImageButton playPauseButton = activity.findViewById(playPauseButtonId);

			if(playing)
			{
				playPauseButton.setImageResource(R.drawable.ic_player_play);
			}
			else
			{
				activity.scheduleHideControls();
				playPauseButton.setImageResource(R.drawable.ic_player_pause);
			}
		} catch (Throwable t) {
			Log.e("[Alrinex]", t.getMessage() , t);
		}
	}
}
