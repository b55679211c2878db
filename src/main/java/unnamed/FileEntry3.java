/*
 * Entry contract that adds a path, type code, directory flag and source to BaseEntry.
 */
package unnamed;

public interface FileEntry3 extends BaseEntry
{
    public String getPath();

    public int getType();

    public boolean isDirectory();

    public EntrySource getSource();
}
