package unnamed;

import java.util.List;

/**
 * Hands the item or list to play over to the players: the video list (playlist), the music
 * playlist being started (currentItem), whether the music service runs, whether music plays and
 * which track.
 */
public final class PlaybackHolder {
    public static List playlist;
    public static FolderItem currentItem;
    public static boolean serviceActive;
    public static boolean isPlaying;
    /** The title of the track that plays, for the mini music bar. */
    public static String nowPlaying;

    private PlaybackHolder() {
    }

    /** Music has been closed: no playlist is handed over or plays any more. */
    public static void reset() {
        currentItem = null;
        isPlaying = false;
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
