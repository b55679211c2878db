package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.Date;
import java.util.HashMap;

/**
 * One favorite or recent item (a favorites_3 row) with its extra properties (favorites_props).
 */
public final class FileEntry {
    public long id;
    public Metadata metadata;
    public ServerInfo serverInfo;
    public long sortOrder;
    public Date openedAt;
    public HashMap<String, String> properties = new HashMap<>();
}
