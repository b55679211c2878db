package unnamed;

/** One audio, video or subtitle track of the mpv engine: its label and its id (-1 for none). */
public final class TrackInfo {
    public final String name;
    public final int id;

    public TrackInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
