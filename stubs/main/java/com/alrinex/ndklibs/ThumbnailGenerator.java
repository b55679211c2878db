/*
 * Replacement for the native video thumbnailer (the .so is not in the project): takes a frame of
 * a local file or stream URL with Android's MediaMetadataRetriever, writes it as JPEG to outPath
 * and returns the video's length in milliseconds (0 when there is no frame).
 */
package com.alrinex.ndklibs;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.util.HashMap;

public class ThumbnailGenerator {

    public static int generate(String url, String outPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return 0;
            }
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
