package com.alrinex.ndklibs;

/**
 * Connection settings that a Kit instance works with. protocol: 0 SMB, 1 FTP, 2 FTPS explicit,
 * 3 FTPS implicit, 4 SFTP, 5 Baidu, 6 FTP with TLS if available, 7 NFS, 8 Aliyun, 9 Pan115,
 * 10 MEGA, 11 pCloud.
 */
public class Config {
    public int protocol;
    public String host;
    public long port;
    public String username;
    public String password;
    public String domain;
    public String rootPath;
    public String keyPath;
    public String localIP;
    public boolean allowNetworkScan;
    public String serverCharset;
    public int tlsver;
    public boolean usePassiveMode;
    public int nfsVersion;
    public String accToken;
    public String refToken;
    public long expireTime;
    public String driveId;
    public String cacheFolder;
    public String megaPin;
    public String megaSessionId;
    public String userAgent;
    public int errcode;
    public int vipType;
}
