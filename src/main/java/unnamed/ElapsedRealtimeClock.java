/*
 * Supplies milliseconds since boot, counting deep sleep and unaffected by wall-clock changes.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedRealtimeClock implements TimeSource
{
	/**
	 * Returns the {@link SystemClock#elapsedRealtime()}.
	 */
	@Override
	public long now()
	{
		return SystemClock.elapsedRealtime();
	}
}
