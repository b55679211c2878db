/*
 * Serves two roles over one target object. As a sender it builds an interrupt request for a
 * RemoteListenableDelegatingWorker and sends it to a remote worker over Binder. As a mapper it
 * converts the target and resolves it through the session context. The role used decides which
 * type target must have; a mismatch throws ClassCastException.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.work.multiprocess.RemoteListenableDelegatingWorker;
import androidx.work.multiprocess.parcelable.ParcelableInterruptRequest;

import java.util.Objects;

public final class RemoteInterruptSender implements ValueSource, ResultMapper {

    public final Object target;

    public RemoteInterruptSender(Object target) {
        super();
        this.target = target;
    }

    @Override
    public void sendInterruptRequest(IInterface iBinder, ResultCallback callback)
            throws RemoteException {
        RemoteListenableDelegatingWorker worker = (RemoteListenableDelegatingWorker) this.target;
        IRemoteWorker remoteWorker = (IRemoteWorker) iBinder;
        // The request carries the string of worker.f.a, which must be non-null, and the value of
        // worker.c. It is marshalled to bytes for the parcel.
        byte[] byteArray = Marshaller.marshall(new ParcelableInterruptRequest(
                Objects.requireNonNull(worker.f.a.toString()), worker.c.get()));
        RemoteWorkerProxy proxy = (RemoteWorkerProxy) remoteWorker;
        Parcel parcel = Parcel.obtain();
        try {
            // The interface token goes first so the receiving stub can check it. The parcel is
            // recycled in finally even when transact throws.
            parcel.writeInterfaceToken(IRemoteWorker.DESCRIPTOR);
            parcel.writeByteArray(byteArray);
            parcel.writeStrongInterface(callback);
            // Transaction 2 sent one-way, without a reply parcel.
            proxy.remote.transact(2, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public Object mapValue(SessionContext context, Environment2 transformer, int value) {
        return context.resolve(transformer, ValueConverters.convert((ConvertibleValue) this.target));
    }

}
