package unnamed;

/**
 * Kind of a server or storage root. The constant names are stored in the database (server_info,
 * favorites_3) and read back with valueOf, so they stay exactly as they are.
 */
public enum ProtocolType {
    ProtocolTypeLocal,
    ProtocolTypeMediaStore,
    ProtocolTypeExternalStorage,
    ProtocolTypeFavorite,
    ProtocolTypeSamba,
    ProtocolTypeFTP,
    ProtocolTypeSFTP,
    ProtocolTypeWebdav,
    ProtocolTypeOwnCloud,
    ProtocolTypeNfs,
    ProtocolTypeBox,
    ProtocolTypeDropbox,
    ProtocolTypeGoogleDrive,
    ProtocolTypeOneDrive,
    ProtocolTypeS3,
    ProtocolTypeBaidu,
    ProtocolTypeAliyun,
    ProtocolTypePcloud,
    ProtocolTypePan115,
    ProtocolTypeMega
}
