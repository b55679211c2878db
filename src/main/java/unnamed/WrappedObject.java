/*
 * Concrete BaseWrapper that only forwards its constructor argument to the base class.
 */
package unnamed;

public final class WrappedObject extends BaseWrapper {
   public WrappedObject(Object ctx) {
      super(ctx);
   }
}
