/*
 * Rebuilds RatingCompat instances from a Parcel and allocates typed arrays for them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.session.legacy.RatingCompat;

public final class RatingCompatCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    // The int is read before the float to match the write order, while the constructor takes them
    // float first.
    int readInt = paramParcel.readInt();
    float readFloat = paramParcel.readFloat();
    return new RatingCompat(readFloat, readInt);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new RatingCompat[paramInt];
  }
}
