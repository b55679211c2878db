/*
 * A growable buffer of 64-bit hashes: each added string passes through the shared hasher, and the
 * hasher's current hash is stored in the next slot.
 */
package unnamed;

public final class HashWindow extends HashBuffer {
    public long[] values;
    public final StringHasher hasher;

    public HashWindow(StringHasher stringHasher) {
        super(0, 40);
        this.values = new long[40];
        this.hasher = stringHasher;
    }

    /**
     * Stores the hash at offset + count. Returns true once count reaches limit, which tells the
     * caller that grow is needed before the next add.
     */
    @Override
    public final boolean add(String str) {
        StringHasher stringHasher = this.hasher;
        stringHasher.update(str);
        long[] jArr = this.values;
        int offset = this.offset;
        int count = this.count;
        jArr[offset + count] = stringHasher.hash;
        return (this.count = count + 1) >= limit;
    }

    @Override
    public final void grow() {
        long[] jArr = this.values;
        int length = jArr.length;
        // Quadruple small buffers, double large ones
        int i = length < 4000 ? length << 2 : length + length;
        long[] jArr2 = new long[i];
        this.values = jArr2;
        System.arraycopy(jArr, this.offset, jArr2, 0, length);
        // After the copy the data starts at index 0, and the limit becomes the new capacity.
        this.offset = 0;
        this.limit = i;
    }

    public HashWindow(long[] jArr, int i, int i2, StringHasher stringHasher) {
        super(i, i2);
        this.values = jArr;
        this.hasher = stringHasher;
    }
}
