/*
 * Sends a notification over a remote binder as a one-way transaction: send writes the interface
 * token, package name, id 45881, a null tag and the Notification into a pooled Parcel, then
 * transacts it on the BinderHolder's binder.
 */
package unnamed;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class NotifyTask {
    public final String packageName;
    public final Notification notification;

    public NotifyTask(String packageName, Notification notification) {
        this.packageName = packageName;
        this.notification = notification;
    }

    public final void send(BinderInterface binderInterface) throws RemoteException {
        String str = this.packageName;
        Parcelable parcelable = this.notification;
        // The argument must be a BinderHolder; any other BinderInterface fails this cast.
        BinderHolder binderHolder = (BinderHolder) binderInterface;
        binderHolder.getClass();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(BinderInterface.DESCRIPTOR);
            parcel.writeString(str);
            parcel.writeInt(45881);
            parcel.writeString(null);
            // 1 marks a non-null parcelable ahead of its flattened fields.
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does not
            // wait.
            binderHolder.binder.transact(1, parcel, null, 1);
        } finally {
            // Recycling in finally returns the Parcel even when transact throws.
            parcel.recycle();
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NotifyTask[packageName:");
        return PathJoiner.join(sb, this.packageName, ", id:45881, tag:null]");
    }
}
