package com.alrinex.fileexplorer;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.DocumentHandle;
import unnamed.FileIdHolder;
import unnamed.MetadataCreator;
import unnamed.PathUtils;
import unnamed.ProtocolType;
import unnamed.RemoteFileInfo;

/**
 * A file or folder on any storage: local, a server or a cloud drive. path is the full path on its
 * storage; serverId names the ServerInfo it belongs to. The parcel form is the one that
 * MetadataCreator reads.
 */
public class Metadata implements Parcelable, Comparable<Metadata>, Cloneable {

    public static final Parcelable.Creator CREATOR = new MetadataCreator();

    public Metadata parent;
    public String name;
    public long size;
    public boolean isDirectory;
    /** Last change, in milliseconds. */
    public long lastModified;
    public String path;
    public String fileId;
    public String parentId;
    public String mimeType;
    public String downloadUrl;
    public String thumbnailUrl;
    public String ownerName;
    public boolean shared;
    public String checksum;
    public String etag;
    public String driveId;
    public String revisionId;
    public boolean hidden;
    public String linkTarget;
    public String permissions;
    public String createdBy;
    public String modifiedBy;
    public String description;
    public String contentHash;
    public String extension;
    /** Where a backup puts the file, below its remote folder. */
    public String relativePath;
    /** The path that an edited copy is saved back to. */
    public String destinationPath;
    /** The file sync that an entry of the Synced folder stands for. */
    public unnamed.PreviewInfo syncInfo;
    public ProtocolType protocolType;
    public String serverId;
    public String sharedDriveId;
    public String pickCode;
    /** MEGA item id. */
    public String itemId;
    public String extraInfo;
    /** The other half of a live photo (the photo's video, or the video's photo), when paired. */
    public Metadata livePhotoPair;
    public boolean isLivePhotoVideo;
    /** The server's working directory that a listing resolved this entry in (FTP/SFTP). */
    public String pwd;
    /** Marks the toolbox's virtual folders (synced files, camera roll). */
    public boolean isImportMedia;
    /** MediaStore row of a search hit. */
    public FileIdHolder idHolder;
    /** The server of an entry that stands for a folder elsewhere (a shortcut in the local list). */
    public RemoteFileInfo remoteInfo;
    /** The document of a storage-access-framework entry, once found. */
    public DocumentHandle documentHandle;
    /** The installed app that an entry of the app list stands for. */
    public ApplicationInfo appInfo;

    /** A local entry for path, named after its last path component. */
    public static Metadata fromPath(String path, boolean isDirectory) {
        Metadata metadata = new Metadata();
        metadata.path = path;
        metadata.name = new File(path).getName();
        metadata.isDirectory = isDirectory;
        metadata.protocolType = ProtocolType.ProtocolTypeLocal;
        return metadata;
    }

    /** The local file's Uri (file scheme). */
    public android.net.Uri getUri() {
        return android.net.Uri.fromFile(new java.io.File(path));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text after the last dot of the name, or "". */
    public String getExtension() {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isLink() {
        return linkTarget != null;
    }

    @Override
    public Metadata clone() {
        try {
            return (Metadata) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(Metadata other) {
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(parent, flags);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeLong(lastModified);
        dest.writeString(path);
        dest.writeString(fileId);
        dest.writeString(parentId);
        dest.writeString(mimeType);
        dest.writeString(downloadUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(ownerName);
        dest.writeByte((byte) (shared ? 1 : 0));
        dest.writeString(checksum);
        dest.writeString(etag);
        dest.writeString(driveId);
        dest.writeString(revisionId);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(linkTarget);
        dest.writeString(permissions);
        dest.writeString(createdBy);
        dest.writeString(modifiedBy);
        dest.writeString(description);
        dest.writeString(contentHash);
        dest.writeString(extension);
    }
}
