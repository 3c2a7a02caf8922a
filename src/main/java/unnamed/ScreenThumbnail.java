/*
 * Holder for one screen's preview bitmap; a null bitmap marks the entry as the add-screen
 * placeholder.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ScreenThumbnail {
    Bitmap thumbnailBitmap;

    public ScreenThumbnail(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public final boolean hasThumbnail() {
        return thumbnailBitmap != null;
    }
}
