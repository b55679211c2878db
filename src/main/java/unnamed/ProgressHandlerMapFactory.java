/*
 * Creates a new empty ConcurrentSkipListMap on every createEmptyMap call. As a progress handler it
 * ignores both counts and always returns true.
 */
package unnamed;

import com.alrinex.ndklibs.ProgressHandler;

import java.util.concurrent.ConcurrentSkipListMap;

public final class ProgressHandlerMapFactory implements ProgressHandler, InstanceFactory
{
    @Override
    public Object createEmptyMap()
    {
        return new ConcurrentSkipListMap();
    }

    @Override
    public boolean handler(long current, long total)
    {
        return true;
    }
}
