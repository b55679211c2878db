package unnamed;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the tags of an image: the EXIF data of a JPEG.
 */
public final class MediaReader {

    private final ExifInterface exif;

    private MediaReader(ExifInterface exif) {
        this.exif = exif;
    }

    public static MediaReader open(InputStream in) throws IOException {
        return new MediaReader(new ExifInterface(in));
    }

    /** The embedded thumbnail as a MediaTagInfo. */
    public Object getTag(Class<?> type) {
        MediaTagInfo tag = new MediaTagInfo();
        tag.artworkData = exif.getThumbnailBytes();
        return tag;
    }
}
