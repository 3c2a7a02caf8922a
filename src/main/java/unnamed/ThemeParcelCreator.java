/*
 * Parcelable creator for ThemeInfo: rebuilds instances from a Parcel and allocates typed ThemeInfo
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        return new ThemeInfo(source);
    }

    public final Object[] newArray(int size) {
        return new ThemeInfo[size];
    }
}
