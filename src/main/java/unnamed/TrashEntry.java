package unnamed;

/**
 * A trashed file: where it lies in the trash and where it came from.
 */
public final class TrashEntry {
    public String trashPath;
    public String originalPath;

    public TrashEntry(String trashPath, String originalPath) {
        this.trashPath = trashPath;
        this.originalPath = originalPath;
    }
}
