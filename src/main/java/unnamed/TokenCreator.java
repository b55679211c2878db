/*
 * Rebuilds MediaSessionCompat tokens from a parcel by reading one nested parcelable, passing null
 * as the class loader and as the second constructor argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class TokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MediaSessionCompat$Token(parcel.readParcelable(null), null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaSessionCompat$Token[i];
    }
}
