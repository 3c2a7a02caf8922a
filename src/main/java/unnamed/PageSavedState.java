/*
 * View saved state that adds a selected page index to the base state. The index stays -1 unless a
 * caller sets it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PageSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new PageSavedStateCreator();

    public int selectedPage = -1;

    PageSavedState(final Parcel in) {
        super(in);

        // Must read in the same order that writeToParcel writes: base state first, then the page
        // index.
        selectedPage = in.readInt();
    }

    public PageSavedState(final Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(selectedPage);
    }
}
