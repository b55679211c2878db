/*
 * Holds three counts; both setters keep only the low 32 bits, so the counts stay unsigned 32-bit
 * values in a long.
 */
package unnamed;

public final class SubRange {

    public long lowCount;

    public long highCount;

    public long scale;

    public final void setHighCount(long count) {
        // Example: -1 becomes 4294967295 and 0x100000005 becomes 5; scale is never masked.
        this.highCount = count & 4294967295L;
    }

    public final void setLowCount(long count) {
        this.lowCount = count & 4294967295L;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SubRange[\n  lowCount=");
        sb.append(this.lowCount);
        sb.append("\n  highCount=");
        sb.append(this.highCount);
        sb.append("\n  scale=");
        return MessageFormatter.appendAll(sb, this.scale, "]");
    }
}
