/*
 * Returns the value that the given resolver produces for the context and the binding stored at
 * construction; bindingOffset is not used.
 */
package unnamed;

public final class ValueBindingResolver implements RemoteCall {

    @Override
    public final Object resolve(
            ValueResolver valueResolver,
            ValueContext valueContext,
            int bindingOffset
    ) {
        return valueResolver.resolve(valueContext, valueBinding);
    }

    public ValueBindingResolver(ValueBindingSource valueBindingSource) {
        valueBinding = valueBindingSource;
    }

    public final ValueBinding valueBinding;
}
