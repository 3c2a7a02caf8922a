/*
 * Writes an item's type, container, screen, cell and span into a favorites row's values, and
 * writes its icon as PNG bytes.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A row of the favorites table: BaseItem's fields with the favorites columns.
 */
public class ItemInfo2 extends BaseItem {

    public void putValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    void unbind() {
    }

    /**
     * A null bitmap adds no icon key at all. The quality of 100 has no effect, because PNG is
     * lossless.
     */
    public static void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
    }
}
