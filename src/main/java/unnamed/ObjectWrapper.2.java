/*
 * Wraps any object by passing it to BaseWrapper unchanged.
 */
package unnamed;

public final class ObjectWrapper extends BaseWrapper {
   public ObjectWrapper(Object value) {
      super(value);
   }
}
