/*
 * Value holder for a non-null list of entries. Equality, hash code and text form all derive from
 * the list's contents.
 */
package unnamed;

import java.util.List;

public final class TraceStateValue {

    public final List entries;

    public TraceStateValue(List list) {
        if (list == null) {
            NullChecks.failNull("Null entries");
            // If failNull returns, throw null still raises a NullPointerException, so no instance
            // ever holds a null list.
            throw null;
        }
        this.entries = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TraceStateValue)) {
            return false;
        }
        TraceStateValue traceState = (TraceStateValue) obj;
        return this.entries.equals(traceState.entries);
    }

    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps the hash consistent with equals.
        return this.entries.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Tracestate{entries=" + this.entries + "}";
    }
}
