package unnamed;

/**
 * The embedded picture that an image's tags carry, if any.
 */
public final class MediaTagInfo {
    public byte[] artworkData;

    public boolean hasArtwork() {
        return artworkData != null && artworkData.length > 0;
    }
}
