package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A music playlist: its id and name, its entries, and whether it is the one playing.
 */
public final class FolderItem {
    public String playlistId;
    public String name;
    public List items = new ArrayList();
    public boolean playing;
}
