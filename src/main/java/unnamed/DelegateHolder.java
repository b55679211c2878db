/*
 * Holds one required Delegate; a null argument raises NullPointerException in the constructor.
 */
package unnamed;

public final class DelegateHolder {
	public final Delegate delegate;

	public DelegateHolder(Delegate delegate) {
		if (delegate == null) {
			throw null;
		}
		this.delegate = delegate;
	}
}
