/*
 * Binder proxy that sends strings and byte arrays to a remote RemoteChannel. Each call writes the
 * interface token and payload into a pooled Parcel, transacts, and recycles the Parcel in finally.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy implements RemoteChannel {
    
    public IBinder remote;
    
    @Override
	public final IBinder asBinder() {
        return this.remote;
    }

    @Override
	public final void sendString(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(RemoteChannel.DESCRIPTOR);
            data.writeString(value);
            // Code 2 carries strings and code 1 byte arrays. Flag 1 makes the call one-way, so no
            // reply parcel is passed.
            this.remote.transact(2, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
	public final void sendBytes(byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(RemoteChannel.DESCRIPTOR);
            parcel.writeByteArray(data);
            this.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
