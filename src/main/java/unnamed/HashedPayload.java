/*
 * Immutable value pairing an enabled flag and a payload with an optional content hash that, when
 * present, must be exactly 64 characters. Equality and hashing cover all three fields and compare
 * nulls safely, and ContentFormatter produces the text form.
 */
package unnamed;

import java.util.Arrays;

public final class HashedPayload {
    public final PayloadSpec payload;

    public final String contentHash;

    public final boolean enabled;

    public HashedPayload(boolean enabled, PayloadSpec payload, String contentHash) {
        this.enabled = enabled;
        this.payload = payload;
        // A null hash is accepted. For any other length, such as 63 or 65, fail is called and then
        // throw null, so construction never finishes with that hash.
        if (contentHash != null) {
            if (contentHash.length() < 64) {
                ErrorThrowingAdapter.fail("String 'contentHash' is shorter than 64");
                throw null;
            }
            if (contentHash.length() > 64) {
                ErrorThrowingAdapter.fail("String 'contentHash' is longer than 64");
                throw null;
            }
        }
        this.contentHash = contentHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact HashedPayload class, so objects of other classes never compare equal,
        // even with matching fields.
        if (obj == null || !obj.getClass().equals(HashedPayload.class)) {
            return false;
        }
        HashedPayload other = (HashedPayload) obj;
        return this.enabled == other.enabled && (this.payload == other.payload || (this.payload != null && this.payload.equals(other.payload))) && (this.contentHash == other.contentHash || (this.contentHash != null && this.contentHash.equals(other.contentHash)));
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields equals compares, nulls included, so equal instances always
        // hash alike.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled), this.payload, this.contentHash});
    }

    @Override
    public final String toString() {
        return ContentFormatter.INSTANCE.serialize(this, false);
    }
}
