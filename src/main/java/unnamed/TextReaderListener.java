package unnamed;

/** The text reader's link back to the opener that showed it (its folder and server). */
public final class TextReaderListener {
    public final FileOpener opener;

    public TextReaderListener(FileOpener opener) {
        this.opener = opener;
    }
}
