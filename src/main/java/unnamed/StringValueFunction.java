/*
 * Casts its argument to String, so any other type fails the cast, then returns the owner's
 * createOAuthClient result.
 */
package unnamed;

import java.util.function.Function;

public final class StringValueFunction implements Function {

	public final BoxStorageProvider owner;

    public StringValueFunction(BoxStorageProvider owner){this.owner=owner;}

    @Override
	public final Object apply(Object s) {
		s = (String) s;
		return this.owner.createOAuthClient();
	}
}
