/*
 * Passes an exception and an integer code straight to CodedIOException.
 */
package unnamed;

public final class WrappedException extends CodedIOException {

	public WrappedException(Exception e, int cause) {
		super(e, cause);
	}
}
