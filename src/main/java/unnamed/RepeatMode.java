package unnamed;

/** How the music player goes on after a track: the whole list, the same track, or a random one. */
public enum RepeatMode {
    RepeatModeAll,
    RepeatModeOne,
    RepeatModeShuffle
}
