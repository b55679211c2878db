/*
 * Pairs an integer index with a byte array; both fields are final.
 */
package unnamed;

public final class IndexedPayload {

    public final int index;
    public final byte[] payload;

    public IndexedPayload(int index, byte[] payload) {
        this.index = index;
        this.payload = payload;
    }
}
