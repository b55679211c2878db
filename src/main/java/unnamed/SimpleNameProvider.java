/*
 * Maps a NamedItem to the simple name of its runtime class, so an instance of a class Foo gives
 * "Foo". release does nothing, and accept only checks its key for null through getClass.
 */
package unnamed;

public final class SimpleNameProvider implements ReleasableResource, ValueMapper, KeyVisitor {
    @Override
    public void release() {
    }

    @Override
    public void accept(CacheKey v, int i) {
        v.getClass();
    }

    @Override
    public Object apply(Object o) {
        // Any argument that is not a NamedItem fails this cast.
        NamedItem item = (NamedItem) o;
        item.getClass();
        Class<?> c = item.getClass();
        return c.getSimpleName();
    }
}
