package unnamed;

/** The photo gallery's link back to the opener that showed it (its folder and server). */
public final class GalleryListener {
    public final FileOpener opener;

    public GalleryListener(FileOpener opener) {
        this.opener = opener;
    }
}
