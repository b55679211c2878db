/*
 * ID3 PRIV frame that holds an owner identifier and private bytes, with equality based on both.
 */
package unnamed;

import java.util.Arrays;

/** @noinspection unused*/
public final class PrivFrame extends Id3Frame {
    /** The owner identifier. */
    public final String owner;

    /** The private data. */
    public final byte[] data;

    public PrivFrame(String owner, byte[] privateData) {
        super("PRIV");
        this.owner = owner;
        this.data = privateData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrivFrame other = (PrivFrame) obj;
        // Arrays.equals compares the data by content, so two frames with equal bytes in separate
        // arrays are equal.
        return owner.equals(other.owner) && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // The owner is folded in through HashCodes.combine with 527 and 31, and the content hash
        // of data is added, which keeps hashCode consistent with equals.
        int result = HashCodes.combine(527, 31, owner);
        return Arrays.hashCode(data) + result;
    }

    @Override
    public String toString() {
        // The private bytes are left out of the text form.
        return id + ": owner=" + owner;
    }
}
