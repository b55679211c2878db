/*
 * Value key of two parts and a kind, where only the second part may be null; equality, hashing and
 * text form all use the three fields.
 */
package unnamed;

public final class KeyTriple {
    public final KeyPart first;
    public final KeyPart second;
    public final KeyKind kind;

    public KeyTriple(KeyPart first, KeyPart second, KeyKind kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof KeyTriple) {
            KeyTriple keyTriple = (KeyTriple) obj;
            // first is dereferenced directly, so a null first would throw NullPointerException
            // here and in hashCode.
            if (this.first.equals(keyTriple.first)) {
                KeyPart ownSecond = this.second;
                KeyPart otherSecond = keyTriple.second;
                if ((ownSecond == null ? otherSecond == null : ownSecond.equals(otherSecond)) && this.kind.equals(keyTriple.kind)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.first.hashCode();
        KeyPart ownSecond = this.second;
        // XORs the three hashes, using 0 for a missing second part. Swapping first and second
        // keeps the hash, yet the objects are not equal.
        return this.kind.hashCode() ^ (hashCode ^ (ownSecond == null ? 0 : ownSecond.hashCode()));
    }

    @Override
    public final String toString() {
        return "[ " + this.first + " , " + this.second + " : " + this.kind.label + " ]";
    }
}
