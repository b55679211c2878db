/*
 * Collects written bytes in a growing list of blocks instead of one reallocated array, so bytes
 * already written are never copied again while writing. count is the total written, buffer is the
 * block being filled, blockIndex is its place in blocks, and baseOffset is the stream offset where
 * it starts. Writes fill the current block and call ensureCapacity to move to the next one;
 * toByteArray joins the blocks. Writes and toByteArray synchronize on the instance.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class SegmentedByteStream extends OutputStream {
    public final ArrayList blocks = new ArrayList();
    /**
     * -1 means no block yet; the constructor's first ensureCapacity call moves it to 0.
     */
    public int blockIndex = -1;
    public int count;
    public byte[] buffer;
    public int baseOffset;

    public SegmentedByteStream() {
        synchronized (this) {
            ensureCapacity(1024);
        }
    }

    /**
     * Reuses a following block if one exists; otherwise it appends one. The first block is
     * minCapacity bytes, or 1024 if that is not positive. Later blocks are at least double the
     * current length and at least minCapacity minus the old baseOffset. Example: with a full first
     * block of 1024 bytes, ensureCapacity(1025) gives max(2048, 1025) = 2048 and baseOffset
     * becomes 1024.
     */
    public final void ensureCapacity(int minCapacity) {
        int currentBase = blockIndex;
        ArrayList blockList = blocks;
        if (currentBase < blockList.size() - 1) {
            baseOffset += buffer.length;
            blockIndex++;
            buffer = (byte[]) blockList.get(blockIndex);
            return;
        }
        byte[] existingBuffer = buffer;
        int newSize;
        if (existingBuffer == null) {
            newSize = minCapacity <= 0 ? 1024 : minCapacity;
            baseOffset = 0;
        } else {
            newSize = Math.max(existingBuffer.length << 1, minCapacity - baseOffset);
            baseOffset += buffer.length;
        }
        blockIndex++;
        buffer = new byte[newSize];
        blockList.add(buffer);
    }

    @Override
    public final void close() {
    }

    /**
     * Copies blocks in order until count bytes are taken; only the last block in use can be partly
     * copied, because every earlier block is full. An empty stream returns the shared
     * ByteArrays.EMPTY.
     */
    public final synchronized byte[] toByteArray() {
        byte[] result;
        int remaining = count;
        if (remaining == 0) {
            result = ByteArrays.EMPTY;
            return result;
        }
        result = new byte[remaining];
        int written = 0;
        for (byte[] block : (ArrayList<byte[]>) blocks) {
            int toCopy = Math.min(block.length, remaining);
            System.arraycopy(block, 0, result, written, toCopy);
            written += toCopy;
            remaining -= toCopy;
            if (remaining == 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        byte[] data = toByteArray();

        // Decodes with the platform default charset; blocks are joined first, so a multi-byte
        // character split across blocks still decodes.
        return new String(data, Charset.defaultCharset());
    }

    @Override
    public final synchronized void write(int b) {
        // offset is the slot within the current block; when it equals the block length the block
        // is full, so a new block is obtained before the byte is stored.
        int offset = count - baseOffset;
        int written;
        if (offset == buffer.length) {
            written = count + 1;
            ensureCapacity(written);
            offset = 0;
        } else {
            written = count + 1;
        }
        buffer[offset] = (byte) b;
        count = written;
    }

    @Override
    public final void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        // Rejects a negative offset or length, an offset past the array, and an end that overflows
        // int or runs past the array, all through IndexErrors.throwOutOfBounds.
        if (offset >= 0 && offset <= bytes.length && length >= 0) {
            int endOffset = offset + length;
            if (endOffset <= bytes.length && endOffset >= 0) {
                if (length == 0) {
                    return;
                }
                synchronized(this) {
                    int newCount = count + length;
                    int remaining = length;
                    // copied is the source end index, so copied - remaining is the next unread
                    // source index.
                    int copied = endOffset;
                    int destOffset = count - baseOffset;
                    while (remaining > 0) {
                        // Each pass fills what is left of the current block; for example, 10 bytes
                        // with 4 slots free copies 4, gets a new block, then copies 6 at offset 0.
                        int toCopy = Math.min(remaining, buffer.length - destOffset);
                        System.arraycopy(bytes, copied - remaining, buffer, destOffset, toCopy);
                        remaining -= toCopy;
                        if (remaining > 0) {
                            // Passing the final total means a freshly appended block is large
                            // enough for everything that remains.
                            ensureCapacity(newCount);
                            destOffset = 0;
                        }
                    }

                    count = newCount;
                    return;
                }
            }
        }
        IndexErrors.throwOutOfBounds();
    }
}
