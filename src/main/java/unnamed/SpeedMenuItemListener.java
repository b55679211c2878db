/*
 * Maps the chosen speed menu item to a rate, stores it in the activity's static playbackSpeed and
 * applies it through setPlaybackSpeed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** A picked speed becomes the shared speed and is applied to the engine. */
public final class SpeedMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoPlayerActivity activity;

    public SpeedMenuItemListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Each known id maps to its rate; for example, speed_menu_125 gives 1.25. Any other id
        // falls back to 1.0.
        double speed = id == R.id.speed_menu_050 ? 0.5 : id == R.id.speed_menu_075 ? 0.75
                : id == R.id.speed_menu_125 ? 1.25 : id == R.id.speed_menu_150 ? 1.5
                : id == R.id.speed_menu_200 ? 2.0 : id == R.id.speed_menu_250 ? 2.5
                : id == R.id.speed_menu_300 ? 3.0 : 1.0;
        // Static, so the chosen rate outlives this activity instance.
        VideoPlayerActivity.playbackSpeed = speed;
        activity.setPlaybackSpeed(speed);
        // Clearing the flag records that the popup is no longer showing.
        activity.speedMenuShown = false;
        return true;
    }
}
