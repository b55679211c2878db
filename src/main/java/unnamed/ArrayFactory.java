/*
 * Makes a RecordEntry array of the requested length, the shape IntFunction array generators need.
 */
package unnamed;

import java.util.function.IntFunction;

public final class ArrayFactory implements IntFunction
{
	@Override
	public final Object apply(int i) {
		return new RecordEntry[i];
	}
}
