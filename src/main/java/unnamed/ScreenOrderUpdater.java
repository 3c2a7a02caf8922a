/*
 * Moves the items of one workspace screen to another screen index and shifts each screen in
 * between by one. Only rows with container -100 are touched, and any other entries in the caller's
 * values are written to every updated row along with screen.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public final class ScreenOrderUpdater implements Runnable {
    private ContentValues values;
    private ContentResolver resolver;
    private Uri uri;
    private int fromScreen;
    private int toScreen;

    public ScreenOrderUpdater(ContentValues values,
            ContentResolver cResolver, Uri uri,
            int fromScreen,
            int toScreen) {
        this.values = values;
        this.resolver = cResolver;
        this.uri = uri;
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;
    }

    public final void run() {
        // Park the moved screen's items on a temporary screen while the others shift
        values.put("screen", Integer.valueOf(Integer.MIN_VALUE));
        resolver.update(uri, values, "screen = " + fromScreen
                + " and container = -100", null);
        int i;
        // Moving screen 1 to 3: screen 2 becomes 1, then 3 becomes 2, so each target index is
        // already empty when it is written.
        if (fromScreen < toScreen) {
            for (i = fromScreen + 1; i <= toScreen; i++) {
                values.put("screen", Integer.valueOf(i - 1));
                resolver.update(uri, values, "screen = " + i
                        + " and container = -100", null);
            }
        } else if (fromScreen > toScreen) {
            // Moving screen 3 to 1: screen 2 becomes 3, then 1 becomes 2, working downward for the
            // same reason.
            for (i = fromScreen - 1; i >= toScreen; i--) {
                values.put("screen", Integer.valueOf(i + 1));
                resolver.update(uri, values, "screen = " + i
                        + " and container = -100", null);
            }
        }
        values.put("screen", Integer.valueOf(toScreen));
        // The literal equals Integer.MIN_VALUE, the parking value, so parked items land on
        // toScreen; equal from and to just park and restore one screen.
        resolver.update(uri, values, "screen = -2147483648 and container = -100", null);
    }
}
