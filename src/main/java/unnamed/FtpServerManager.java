/*
 * Singleton that runs one embedded Apache FtpServer with a single listener and a username and
 * password user manager. start returns early while a server is running, so a second call with
 * other settings is ignored until the current server stops. A stopped server is stopped again,
 * discarded and replaced by a freshly built one.
 */
package unnamed;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;

public final class FtpServerManager {
    public String homeDir = "";

    public final void start(int port, String homeDir, String username, String password) throws FtpException {
        FtpServer ftpServer = this.server;
        if (ftpServer != null && !ftpServer.isStopped()) {
            return;
        }
        this.homeDir = homeDir;
        FtpServer ftpServer2 = this.server;
        if (ftpServer2 != null) {
            ftpServer2.stop();
            this.server = null;
        }
        FtpServerFactory ftpServerFactory = new FtpServerFactory();
        ftpServerFactory.setConnectionConfig(new ConnectionConfigImpl());
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(port);
        ftpServerFactory.addListener("default", listenerFactory.createListener());
        String str = this.homeDir;
        FtpUserManager ftpUserManager = new FtpUserManager();
        // anonymousUser is set to null before the user manager is handed to the factory, leaving
        // only the given credentials configured.
        ftpUserManager.anonymousUser = null;
        ftpUserManager.homeDir = str;
        ftpUserManager.username = username;
        ftpUserManager.password = password;
        ftpServerFactory.setUserManager(ftpUserManager);
        this.server = ftpServerFactory.createServer();
        // start can throw FtpException, which reaches the caller after server has already been
        // assigned.
        this.server.start();
    }

    public FtpServer server = null;
    public static final FtpServerManager INSTANCE = new FtpServerManager();
}
