/*
 * Stand-in for the natives of Kit (its .so is not in the project): a Robolectric shadow, named in
 * robolectric.properties, that gives them a Java implementation. Natives it does not implement
 * answer Robolectric's defaults (0, false, null).
 *
 * Motion photos: a JPEG with an MP4 video appended after the image. The video starts at the box
 * header (32-bit size, then "ftyp") that follows the image's data.
 */
package shadows;

import com.alrinex.ndklibs.Kit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Kit.class)
public class ShadowKit {

    /** Where the appended MP4 starts in a JPEG file's bytes, or -1 when there is none. */
    private static int videoOffset(byte[] data) {
        if (data.length < 4 || (data[0] & 0xff) != 0xff || (data[1] & 0xff) != 0xd8) {
            return -1;
        }
        for (int i = data.length - 8; i >= 4; i--) {
            if (data[i + 4] == 'f' && data[i + 5] == 't' && data[i + 6] == 'y' && data[i + 7] == 'p'
                    && (data[i - 2] & 0xff) == 0xff && (data[i - 1] & 0xff) == 0xd9) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            return new byte[0];
        }
    }

    @Implementation
    protected static boolean isMotionPhotoImage(String imagePath) {
        return videoOffset(read(imagePath)) > 0;
    }

    /** Writes the photo to saveTo and the video to saveFrameTo; 0 when both are written. */
    @Implementation
    protected static int splitMotionPhoto(String filePath, String saveTo, String saveFrameTo) {
        byte[] data = read(filePath);
        int offset = videoOffset(data);
        if (offset < 0) {
            return 1;
        }
        try (OutputStream photo = new FileOutputStream(saveTo); OutputStream video = new FileOutputStream(saveFrameTo)) {
            photo.write(data, 0, offset);
            video.write(data, offset, data.length - offset);
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
