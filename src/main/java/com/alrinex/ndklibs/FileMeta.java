package com.alrinex.ndklibs;

/**
 * One entry of a remote folder as Kit lists it. modificationTime is in seconds (in milliseconds
 * for FTP, as RemoteFileSource reads it); rawString is an FTP server's raw LIST line.
 */
public class FileMeta {
    public String name;
    public String path;
    public long fileSize;
    public boolean isDirectory;
    public boolean isHidden;
    public double modificationTime;
    public String symLink;
    public String thumblink;
    public String fsid;
    public String pickCode;
    public String megaSessionId;
    public String pwd;
    public String rawString;
    public int type;
}
