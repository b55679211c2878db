/*
 * Streams the raw bytes of a stored Deflate64 block of fixed length, and writes each byte into the
 * decoder's history window so that later compressed blocks can refer back to it. Bits still cached
 * in the decoder's bit reader are drained one byte at a time first. Once that cache is empty,
 * bytes are read in bulk straight from the decoder's input stream. bytesRead counts progress
 * toward length, and getBlockType reports STORED until the two are equal.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class Deflate64StoredInputStream extends DecompressInputStream {
   public long bytesRead;
   public final Deflate64Decoder decoder;
   public final long length;

   public Deflate64StoredInputStream(Deflate64Decoder decoder, long length) {
      this.decoder = decoder;
      this.length = length;
   }

   @Override
   public final int available() throws IOException {
      // Whole bytes reachable without blocking are the cached bits plus the input's available
      // bytes times eight, divided by eight, capped at what the block still holds; e.g. 12 cached
      // bits and 3 available bytes give 36 bits, or 4 bytes, but only 2 if 2 bytes remain.
      long bytes = this.length - this.bytesRead;
      BitBuffer in = this.decoder.bitReader;
      return (int)Math.min(bytes, (in.bitsCached + (long)in.source.available() * 8L) / 8L);
   }

   @Override
   public final boolean hasRemaining() {
      return this.bytesRead < this.length;
   }

   @Override
   public final int read(byte[] b, int off, int len) throws IOException {
      Deflate64Decoder decoder = this.decoder;
      OutputWindow output = decoder.history;
      if (len == 0) {
         return 0;
      } else {
         // Caps the request at the bytes left in the block, so a finished block returns 0, not -1,
         // and a read never runs into the next block.
         int target = (int)Math.min(this.length - this.bytesRead, (long)len);

         int i;
         int bytesRead;
         for(i = 0; i < target; i += bytesRead) {
            BitBuffer in = decoder.bitReader;
            // The cached bits come before the input's current position, so they must be used up
            // first or bytes would be delivered out of order.
            if (in.bitsCached > 0) {
               // Bits already buffered by the reader are drained byte by byte first.
               byte nextByte = (byte) Deflate64Decoder.readBits(in, 8);
               int head = output.head;
               output.buffer[head] = nextByte;
               // The head index wraps at 65536, e.g. 65535 becomes 0; the first such wrap sets
               // wrapped, and it stays set.
               int nextHead = (head + 1) & 0xffff;
               if (!output.wrapped && nextHead < head) {
                  output.wrapped = true;
               }
               output.head = nextHead;
               b[off + i] = nextByte;
               bytesRead = 1;
            } else {
               // The input ending before the block's declared length is reported as a truncated
               // stream.
               bytesRead = decoder.in.read(b, off + i, target - i);
               if (bytesRead == -1) {
                  throw new EOFException("Truncated Deflate64 Stream");
               }

               int lastCopyCnt = off + i;

               // Mirrors the bytes just read into the history window in order, wrapping the head
               // exactly as the single-byte path does.
               for(int j = off + i + bytesRead; lastCopyCnt < j; ++lastCopyCnt) {
                  int head = output.head;
                  output.buffer[head] = b[lastCopyCnt];
                  int nextHead = (head + 1) & 0xffff;
                  if (!output.wrapped && nextHead < head) {
                     output.wrapped = true;
                  }
                  output.head = nextHead;
               }
            }

            this.bytesRead += (long)bytesRead;
         }

         return target;
      }
   }

   @Override
   public final BlockType getBlockType() {
      return this.bytesRead < this.length ? BlockType.STORED : BlockType.INITIAL;
   }
}
