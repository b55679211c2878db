/*
 * Groups unrelated helpers: a progress handler, an Acceptor that shuts down an ExecutorService
 * passed as Object, and an index-error thrower.
 */
package unnamed;

import com.alrinex.ndklibs.ProgressHandler;

import java.util.concurrent.ExecutorService;

public final class IndexBoundsChecks implements ProgressHandler, Acceptor {
    @Override // com.alrinex.ndklibs.ProgressHandler
    public boolean handler(long j, long j2) {
        // Returns true for every call, whatever the two counts are.
        return true;
    }

    @Override
    public void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }

    /**
     * The caller supplies the message prefix; the index is appended last and the method never
     * returns.
     */
    public static void throwIndexOutOfBounds(StringBuilder sb, int i) {
        sb.append(i);
        String message = sb.toString();
        throw new IndexOutOfBoundsException(message);
    }
}
