package unnamed;

/** Where the mpv engine is with the current file. */
public enum PlaybackState2 {
    Unknown,
    Loading,
    Loaded
}
