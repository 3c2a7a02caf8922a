package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LocalTheme from a Parcel. newArray returns a typed LocalTheme array.
 */
final class LocalThemeCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        return new LocalTheme(source);
    }

    public final Object[] newArray(int size) {
        return new LocalTheme[size];
    }
}
