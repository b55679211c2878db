/*
 * Holds a shared, stateless function object whose invoke ignores its second argument.
 */
package unnamed;

/** Two-argument function that returns its first argument. */
public final class ReturnFirstArgument extends LambdaBase implements Function2 {
   /**
    * Arity 2 matches the two-argument invoke.
    */
   public static final ReturnFirstArgument INSTANCE = new ReturnFirstArgument(2);

   public ReturnFirstArgument(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object first, Object second) {
      return first;
   }
}
