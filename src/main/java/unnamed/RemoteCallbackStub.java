/*
 * Binder receiver for the RemoteCallback interface that accepts incoming calls, consumes each
 * call's arguments from the parcel in order and discards them, answering only with status data
 * where a reply is expected.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteCallbackStub extends Binder implements RemoteCallback {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int direction) throws RemoteException {
        String str = RemoteCallback.DESCRIPTOR;
        // Codes 1 through 16777215 must start with the RemoteCallback descriptor token;
        // enforceInterface checks it before any argument is read.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface(str);
        }
        // This code reads nothing and replies with the descriptor string itself.
        if (i == 1598968902) {
            parcel2.writeString(str);
            return true;
        } else if (i != 3) {
            switch (i) {
                case 2:
                    // Arguments are read in the order the caller wrote them and then dropped;
                    // nothing is kept or acted on.
                    parcel.readInt();
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                case 4:
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    // Only codes 4, 5 and 7 write a no-exception reply; the others return true
                    // with an empty reply.
                    parcel2.writeNoException();
                    break;
                case 5:
                    parcel.readString();
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    parcel2.writeNoException();
                    break;
                case 6:
                    parcel.readInt();
                    ApiUtils.readTypedObject(parcel, Uri.CREATOR);
                    parcel.readInt();
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                case 7:
                    parcel.readString();
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    parcel2.writeNoException();
                    // Code 7 also answers 0 after the status.
                    parcel2.writeInt(0);
                    break;
                case 8:
                    parcel.readInt();
                    parcel.readInt();
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                case 9:
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                case 10:
                    parcel.readInt();
                    parcel.readInt();
                    parcel.readInt();
                    parcel.readInt();
                    parcel.readInt();
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                case 11:
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                case 12:
                    ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
                    break;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, direction);
            }
            return true;
        }
        parcel.readString();
        ApiUtils.readTypedObject(parcel, Bundle.CREATOR);
        return true;
    }
}
