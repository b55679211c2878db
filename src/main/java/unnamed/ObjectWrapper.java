/*
 * Final WrapperBase subclass that passes its object straight to the base constructor.
 */
package unnamed;

public final class ObjectWrapper extends WrapperBase {
    public ObjectWrapper(Object obj) {
        super(obj);
    }
}
