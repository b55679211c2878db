package unnamed;

import java.util.List;

/**
 * Hands the item or list to play over to the players: the video list (playlist), the music
 * playlist being started (currentItem), whether the music service runs, and whether music plays.
 */
public final class PlaybackHolder {
    public static List playlist;
    public static FolderItem currentItem;
    public static boolean serviceActive;
    public static boolean isPlaying;

    private PlaybackHolder() {
    }

    /** The saved playlist that played last (marked playing), or null. */
    public static FolderItem lastItem(android.content.Context context) {
        for (FolderItem playlist : new ItemStore(context, 4).loadItems()) {
            if (playlist.playing) {
                return playlist;
            }
        }
        return null;
    }
}
