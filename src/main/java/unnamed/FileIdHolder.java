package unnamed;

/**
 * The MediaStore row id of a file.
 */
public final class FileIdHolder {
    public long fileId;
}
