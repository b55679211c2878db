/*
 * Checks a list of items before handing it on: each entry is read as a MediaItemFactory, and the
 * list is passed to CacheMetaFactory.fromList only when every entry has a payload.
 */
package unnamed;

import java.util.List;

public class CollectionResults {
    public static Deferred collectResults(List results) {
        for (Object result : results) {

            // An item without a payload cannot be collected, so the whole result fails.
            final Object k = ((MediaItemFactory) result).payload;
            if (k == null) {
                final Exception e = new UnsupportedOperationException();
                final ResultBase s = new FailedResult();
                s.setError(e);
                return s;
            }
        }
        // An empty list skips the loop and lands here.
        return CacheMetaFactory.fromList(results);
    }

    public boolean isWrappedSequence(final CharSequence seq) {
        return seq instanceof WrappedSequence;
    }
}
