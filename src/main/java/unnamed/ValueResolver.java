/*
 * Resolves a value by binding the environment to a one-item list that holds source.
 */
package unnamed;

public final class ValueResolver implements ValueSource
{

	public final MediaItemFactory source;

	public ValueResolver(MediaItemFactory source){this.source =source;}

	@Override
	public final Object resolve(final SessionContext context, final Environment2 e, final int n) {
		return context.bind(e, ItemLists.of(this.source));
	}
}
