/*
 * Holds a byte array with a mutable offset for subclasses.
 */
package unnamed;

public abstract class ByteBlock {
    public byte[] data ;
    public int offset ;
    public ByteBlock(byte[] data) {
        this.data = data ;
    }
}
