/*
 * Wraps the buffered stream of a Box upload and counts the bytes that pass through. After each
 * read that delivers data, the running total and totalBytes go to the optional listener. Once the
 * upload's cancelled flag is set, each read logs an error and returns 0 without touching the
 * underlying stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class ProgressInputStream extends FilterInputStream {
   public long bytesRead;
   public final BoxStorageProvider upload;
   public final long totalBytes;
   public final ProgressListener progressListener;

   public ProgressInputStream(BoxStorageProvider upload, BufferedInputStream in, long totalBytes, ProgressListener progressListener) {
      super(in);
      this.upload = upload;
      this.totalBytes = totalBytes;
      this.progressListener = progressListener;
   }

   @Override
   public final int read() throws IOException {
      if (this.upload.cancelled) {
         AppLogger.error("Box upload cancelled");
         return 0;
      } else {
         int byteData = super.read();
         // A negative result marks end of stream, so it is neither counted nor reported.
         if (byteData >= 0) {
            ++this.bytesRead;
            if (this.progressListener != null) {
               this.progressListener.onProgress(this.bytesRead, this.totalBytes);
            }
         }

         return byteData;
      }
   }

   @Override
   public final int read(byte[] byteData, int offset, int len) throws IOException {
      if (this.upload.cancelled) {
         AppLogger.error("Box upload cancelled");
         return 0;
      } else {
         int read = super.read(byteData, offset, len);
         // Only positive counts move progress; e.g. reads of 4096 then 1000 bytes with totalBytes
         // 5096 report (4096, 5096) and then (5096, 5096).
         if (read > 0) {
            this.bytesRead += (long)read;
            if (this.progressListener != null) {
               this.progressListener.onProgress(this.bytesRead, this.totalBytes);
            }
         }

         return read;
      }
   }
}
