/*
 * Collects bytes for one kind between begin and rollback, growing the array as needed; data starts
 * after the first three bytes.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBuffer2 {
    public final int kind;
    public byte[] buffer;
    public int position;
    public boolean finished;
    public boolean active;

    public ByteBuffer2(int kind) {
        this.kind = kind;
        this.buffer = new byte[131];
        this.buffer[2] = 1;
    }

    /**
     * Does nothing unless active. Growth doubles the needed size: a 131-byte array at position 100
     * with 50 bytes incoming grows to 300.
     */
    public final void append(int src_pos, byte[] src, int src_limit) {
        if (!this.active) {
            return;
        }

        int count = src_limit - src_pos;
        if (this.buffer.length < this.position + count) {
            this.buffer = Arrays.copyOf(this.buffer, (this.position + count) * 2);
        }

        System.arraycopy(src, src_pos, this.buffer, this.position, count);
        this.position += count;
    }

    /**
     * Steps position back by end and marks the buffer finished and inactive; returns false if it
     * was already inactive.
     */
    public final boolean rollback(int end) {
        if (!this.active) {
            return false;
        } else {
            this.position -= end;
            this.active = false;
            this.finished = true;
            return true;
        }
    }

    public final void reset() {
        this.active = false;
        this.finished = false;
    }

    /**
     * Must not be called while active. It activates only for a matching kind, and then data
     * restarts at position 3.
     */
    public final void begin(int kind) {
        Assertions2.checkState(!this.active);
        this.active = (kind == this.kind);
        if (this.active) {
            this.position = 3;
            this.finished = false;
        }
    }
}
