/*
 * A progress handler that ignores both counts and always returns true: a transfer that nothing
 * cancels.
 */
package unnamed;

import com.alrinex.ndklibs.ProgressHandler;

public final class ProgressHandlerMapFactory implements ProgressHandler
{
    @Override
    public boolean handler(long current, long total)
    {
        return true;
    }
}
