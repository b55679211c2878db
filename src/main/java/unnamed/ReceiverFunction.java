/*
 * Function reference bound to a receiver; invoking it casts the receiver to ReceiverOwner, calls
 * execute and returns the unit singleton.
 */
package unnamed;

public final class ReceiverFunction extends FunctionReferenceBase implements Action {
   @Override
   public final Object invoke() {
      ((ReceiverOwner) receiver).execute();
      return UnitValue.INSTANCE;
   }

   /**
    * Passes arity, receiver, owner class, name, signature and flags unchanged to the base class.
    */
   public ReceiverFunction(int arity, Object boundReceiver, Class ownerClass, String name, String signature, int flags) {
      super(arity, boundReceiver, ownerClass, name, signature, flags);
   }
}
