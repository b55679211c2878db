/*
 * The built-in FTP server's connection limits: Apache FtpServer's defaults.
 */
package unnamed;

import org.apache.ftpserver.impl.DefaultConnectionConfig;

public final class ConnectionConfigImpl extends DefaultConnectionConfig {
}
