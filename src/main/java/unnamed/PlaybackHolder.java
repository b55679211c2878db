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
}
