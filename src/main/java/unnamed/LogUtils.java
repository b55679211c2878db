/*
 * Static helpers for logging an indexed message and for logging an exception while returning a
 * Result.
 */
package unnamed;

import android.util.Log;

public abstract class LogUtils
{
    public static void logIndexed(
            int debugInt,
            String debugStringPrefix,
            String debugTag)
    {
        // Logs the prefix followed by the number under debugTag, so prefix "item " and 3 give
        // "item 3".
        androidx.media3.common.util.Log.d(
                debugTag,
                new StringBuilder(debugStringPrefix)
                        .append(debugInt)
                        .toString()
        );
    }

    public static Result logAndWrap(Exception e, String errorMsg, Exception cause, Exception e2)
    {
        // errorMsg is used as the log tag, with e's message and cause as the throwable; the
        // returned Result wraps e2, which may differ from both.
        Log.e(errorMsg, e.getMessage(), cause);
        return new Result(e2);
    }
}
