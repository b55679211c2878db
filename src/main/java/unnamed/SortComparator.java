package unnamed;

import com.alrinex.fileexplorer.ServerInfo;

import java.util.Comparator;

/**
 * Orders servers by their SERVERINFO_SORT_ID (the order the user gave them in the list).
 */
public final class SortComparator implements Comparator<ServerInfo> {

    public SortComparator(int kind) {
    }

    @Override
    public int compare(ServerInfo a, ServerInfo b) {
        return Long.compare(a.getLong("SERVERINFO_SORT_ID"), b.getLong("SERVERINFO_SORT_ID"));
    }
}
