package unnamed;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/**
 * The music player's one-second tick (kind 0), on its UI thread: the play time and the lyrics
 * line being sung.
 */
public final class TimerTickRunnable implements Runnable {
    public final SlideshowTask task;
    public final int kind;

    public TimerTickRunnable(SlideshowTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        MusicPlayerActivity activity = (MusicPlayerActivity) task.target;
        long position = activity.getCurrentPosition();
        if (!activity.seeking && activity.positionView != null) {
            activity.positionView.setText(DateTimeUtils.formatSeconds((int) (position / 1000)));
        }
        if (activity.pagerAdapter != null && activity.pagerAdapter.lyricsPage != null) {
            activity.pagerAdapter.lyricsPage.showTime(position);
        }
    }
}
