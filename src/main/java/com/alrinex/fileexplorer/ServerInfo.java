package com.alrinex.fileexplorer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import unnamed.ProtocolType;

/**
 * One configured server or storage root. Besides id, display name and protocol, every setting is
 * a key/value pair in properties (stored in server_props).
 */
public class ServerInfo implements Parcelable {

    /** The operating system a server reports (the connection form shows it with its icon). */
    public enum OsType {
        Windows,
        Mac,
        Linux,
        Unix,
        Redfish
    }

    public String id;
    public String displayName;
    public ProtocolType protocolType;
    public HashMap<String, String> properties = new HashMap<>();
    public long updatedTime;
    /** Set while the next listing of an FTP/SFTP root should adopt the server's working folder as the root's path. */
    public transient boolean syncRootPath;

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void removeProperty(String key) {
        properties.remove(key);
    }

    /** True when the property holds "true". */
    public boolean getBoolean(String key) {
        return "true".equals(properties.get(key));
    }

    /** The property as a number; 0 when it is missing or not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(properties.get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void setUpdatedTime(long time) {
        updatedTime = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(protocolType == null ? null : protocolType.name());
        dest.writeMap(properties);
    }

    public static final Parcelable.Creator<ServerInfo> CREATOR = new Parcelable.Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel in) {
            ServerInfo info = new ServerInfo();
            info.id = in.readString();
            info.displayName = in.readString();
            String type = in.readString();
            info.protocolType = type == null ? null : ProtocolType.valueOf(type);
            in.readMap(info.properties, String.class.getClassLoader());
            return info;
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }
    };
}
