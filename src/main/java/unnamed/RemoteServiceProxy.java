/*
 * Holds a binder so it can be passed around as an IInterface; asBinder returns the same binder
 * given to the constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy implements IInterface, ServiceInterface {
   public final IBinder remote;

   public RemoteServiceProxy(IBinder binder) {
      this.remote = binder;
   }

   @Override  // android.os.IInterface
   public final IBinder asBinder() {
      return this.remote;
   }
}
