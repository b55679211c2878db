/*
 * Immutable non-directory FileNode holding a name and a non-negative length.
 */
package unnamed;

import java.util.Objects;

public final class FileEntry2 implements FileNode {
    public final String name;
    public final long length;

    /**
     * A negative length fails through ErrorThrowingAdapter before the field is set.
     */
    public FileEntry2(String name, long length) {
        this.name = name;
        if (length < 0) {
            ErrorThrowingAdapter.fail("length must not be negative");
            throw null;
        }
        this.length = length;
    }

    @Override // unnamed.FileNode
    public final String getName() {
        return this.name;
    }

    @Override // unnamed.FileNode
    public final boolean isDirectory() {
        return false;
    }

    /**
     * Equality and hash use the name only and require the exact class, so two entries with the
     * same name but different lengths are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FileEntry2.class != obj.getClass()) {
            return false;
        }
        return this.name.equals(((FileEntry2) obj).name);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name);
    }
}
