/*
 * Parcelable creator that rebuilds PageSavedState from a parcel and makes typed PageSavedState
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PageSavedStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new PageSavedState(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new PageSavedState[size];
  }
}
