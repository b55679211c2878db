/*
 * Mutable holder for one server's info, its metadata, a timestamp and an untyped extras map.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.HashMap;

public final class ServerSession {
	public final HashMap extras = new HashMap();
	public long timestamp;
	public ServerInfo serverInfo;
	public Metadata metadata;
}
