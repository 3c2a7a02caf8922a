package unnamed;

import android.content.Context;

public final class ComponentDb {

    /** The screen density in dpi, as text ("120", "160", "240", ...). */
    public static String getDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
