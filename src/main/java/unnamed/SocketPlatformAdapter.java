/*
 * Platform hook for SSL sockets: test whether a socket matches, set the SNI host name and protocol
 * list, read the selected protocol, and report support.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketPlatformAdapter {
    boolean matchesSocket(SSLSocket socket);

    void configureProtocols(SSLSocket socket, String sniHostname, List protocols) throws IOException, NoSuchMethodException;

    String selectProtocol(SSLSocket socket) throws NoSuchMethodException;

    boolean isSupported();
}
