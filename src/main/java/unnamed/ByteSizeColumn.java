/*
 * Describes tag 2 as a byte count, for example 1024 becomes "1024 bytes"; other tags go to the
 * parent.
 */
package unnamed;

public final class ByteSizeColumn extends BaseWrapper {
    @Override
    public final String describe(int i) {
        if (i != 2) {
            return super.describe(i);
        }
        Long size = ((SizeDirectory) (TagDirectory) this.directory).getLong(2);
        if (size == null) {
            // A missing value gives null rather than a string; the directory must be a
            // SizeDirectory, or the cast throws.
            return null;
        }
        return Long.toString(size.longValue()) + " bytes";
    }

    public ByteSizeColumn(Object obj) {
        super(obj);
    }
}
