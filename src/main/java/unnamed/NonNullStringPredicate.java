/*
 * Matches any non-null String; a non-null argument of another type fails the cast.
 */
package unnamed;

public final class NonNullStringPredicate implements Predicate2 {
	@Override
	public final boolean apply(Object obj) {
		return ((String)obj) != null;
	}
}
