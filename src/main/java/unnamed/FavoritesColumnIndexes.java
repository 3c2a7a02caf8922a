/*
 * Looks up the position of each favorites column once per cursor and keeps it in a final field, so
 * rows can then be read by index instead of by name. The one-argument constructor requires every
 * column to exist, while the two-argument form can tolerate missing ones.
 */
package unnamed;

import android.database.Cursor;

public final class FavoritesColumnIndexes {
    final int appWidgetIdColumn;

    final int cellXColumn;

    final int cellYColumn;

    final int containerColumn;

    final int iconColumn;

    final int iconPackageColumn;

    final int iconResourceColumn;

    final int idColumn;

    final int intentColumn;

    final int itemTypeColumn;

    final int screenColumn;

    final int spanXColumn;

    final int spanYColumn;

    final int titleColumn;

    final int uriColumn;

    final int displayModeColumn;

    final int iconTypeColumn;

    final int titlePackageColumn;

    final int titleResourceColumn;

    /**
     * Strict form: every listed column must be present in the cursor, or construction fails.
     */
    public FavoritesColumnIndexes(Cursor c) {
        this(c, true);
    }

    /**
     * With throwIfNotExist false, a missing column leaves its field at -1, which is
     * Cursor.getColumnIndex's result, so readers must check such an index before use. With true,
     * the first missing column throws IllegalArgumentException.
     */
    public FavoritesColumnIndexes(Cursor c, boolean throwIfNotExist) {
        idColumn = getColumnIndex(c, "_id", throwIfNotExist);
        intentColumn = getColumnIndex(c, "intent", throwIfNotExist);
        titleColumn = getColumnIndex(c, "title", throwIfNotExist);
        iconTypeColumn = getColumnIndex(c, "iconType", throwIfNotExist);
        iconColumn = getColumnIndex(c, "icon", throwIfNotExist);
        iconPackageColumn = getColumnIndex(c, "iconPackage", throwIfNotExist);
        iconResourceColumn = getColumnIndex(c, "iconResource", throwIfNotExist);
        titlePackageColumn = getColumnIndex(c, "titlePackage", throwIfNotExist);
        titleResourceColumn = getColumnIndex(c, "titleResource", throwIfNotExist);
        containerColumn = getColumnIndex(c, "container", throwIfNotExist);
        itemTypeColumn = getColumnIndex(c, "itemType", throwIfNotExist);
        appWidgetIdColumn = getColumnIndex(c, "appWidgetId", throwIfNotExist);
        screenColumn = getColumnIndex(c, "screen", throwIfNotExist);
        cellXColumn = getColumnIndex(c, "cellX", throwIfNotExist);
        cellYColumn = getColumnIndex(c, "cellY", throwIfNotExist);
        spanXColumn = getColumnIndex(c, "spanX", throwIfNotExist);
        spanYColumn = getColumnIndex(c, "spanY", throwIfNotExist);
        uriColumn = getColumnIndex(c, "uri", throwIfNotExist);
        displayModeColumn = getColumnIndex(c, "displayMode", throwIfNotExist);
    }

    /**
     * Chooses between the throwing and non-throwing Cursor lookups; both return the zero-based
     * position of the column in the cursor's projection.
     */
    private static int getColumnIndex(Cursor c, String columnName,
            boolean throwIfNotExist) {
        if (throwIfNotExist) {
            return c.getColumnIndexOrThrow(columnName);
        } else {
            return c.getColumnIndex(columnName);
        }
    }
}
