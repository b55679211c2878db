/*
 * DeferredValue whose value is already known: getValue returns it directly, and filter keeps this
 * instance when the predicate accepts the value.
 */
package unnamed;

public final class ResolvedValue extends DeferredValue {
    public final Object value;
    public final ResolverScope scope;
    public final Resolver resolver;

    public ResolvedValue(Object value, ResolverScope scope, Resolver resolver) {
        super();
        // getClass here fails with NullPointerException for a null value or scope; resolver may be
        // null.
        value.getClass();
        scope.getClass();
        this.value = value;
        this.scope = scope;
        this.resolver = resolver;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final DeferredValue filter(String property, Predicate3 predicate) {
        Object value = this.value;
        // A rejecting predicate yields FilteredValue(value, property, resolver, scope), carrying
        // the same value.
        return ((Boolean) predicate.invoke(value)).booleanValue() ? this : new FilteredValue(value, property, this.resolver, this.scope);
    }

}
