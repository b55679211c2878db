package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.ndklibs.Kit;

import java.io.File;

/** Tells which gallery pages show a live photo: one paired with its video, or a motion photo. */
public final class PhotoTypeChecker {
    private PhotoTypeChecker() {
    }

    /**
     * True when the photo has a live-photo pair, or is a JPEG whose local file (its downloaded
     * copy for a server) carries a motion photo's video.
     */
    public static boolean isLivePhoto(PhotoGalleryFragment fragment, Metadata metadata) {
        if (metadata.livePhotoPair != null) {
            return true;
        }
        if (!FileUtils.hasExtensionIn(metadata.getName(), new String[]{"jpg", "jpeg"}) || fragment.getContext() == null) {
            return false;
        }
        ProtocolType protocol = fragment.serverInfo.protocolType;
        String path = ProtocolType.ProtocolTypeLocal.equals(protocol) || ProtocolType.ProtocolTypeMediaStore.equals(protocol)
                ? metadata.getPath()
                : CacheMetaFactory.getCacheMetadata(fragment.getContext(), metadata, fragment.serverInfo, false).getPath();
        return path != null && new File(path).exists() && Kit.isMotionPhotoImage(path);
    }
}
