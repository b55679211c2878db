/*
 * Supplies a new 8192-char buffer on every call, never a shared one.
 */
package unnamed;

import java.util.function.Supplier;

public final class CharBufferSupplier implements Supplier
{
	@Override
	public final Object get() {
		return new char[8192];
	}
}
