/*
 * Places a shortcut on the workspace, reusing the slot of a matching existing shortcut row when
 * there is one. Rows of item type 1 are scanned for the first whose iconPackage equals the fixed
 * package string and whose intent has the custom shortcut action and the expected type. That row
 * is deleted, and the new shortcut takes its container, screen and cell. Without a match, the
 * shortcut goes into container -100 at the screen and cell taken from cellInfo, and in both cases
 * the move argument is passed on as the reload flag.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.net.URISyntaxException;

import net.renrira.launcher.LauncherModel;

public final class SafeModeShortcutLoader implements Runnable {
    private ContentResolver resolver;
    private Uri uri;
    private Context context;
    private ShortcutItemInfo holder;
    private boolean reload;
    private CellInfo3 cellInfo;

    public SafeModeShortcutLoader(LauncherModel model, ContentResolver resolver,
            Uri uri,
            Context context, ShortcutItemInfo holder, boolean move, CellInfo3 cellInfo) {
        this.resolver = resolver;
        this.uri = uri;
        this.context = context;
        this.holder = holder;
        this.reload = move;
        this.cellInfo = cellInfo;
    }

    public final void run() {
        // The projection order fixes the indices read below: 0 _id, 1 iconPackage, 2 intent, 3
        // screen, 4 container, 5 cellX, 6 cellY.
        Cursor cursor = resolver.query(this.uri, new String[] {
                "_id", "iconPackage", "intent", "screen", "container", "cellX", "cellY"
        }, "itemType = 1", null, null);
        // -1 marks no match, and the test after the scan checks for an id of 0 or more.
        long id = -1L;
        int cellX = 0;
        int cellY = 0;
        int screen = 0;
        int container = 0;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Only rows whose iconPackage is net.renrira.launcher are parsed; unparsable
                    // intents are skipped, not fatal.
                    if ("net.renrira.launcher".equals(cursor.getString(1))) {
                        String intentDescription = cursor.getString(2);
                        Intent intent;
                        try {
                            intent = Intent.parseUri(intentDescription, 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }
                        // Action and type must both match, so a row with the right action but
                        // another type is passed over.
                        if ((intent != null)
                                && ("net.renrira.launcher.custom_shortcut_action".equals(intent.getAction()))
                                && ("special_for_qihoo_mobile_safe_type".equals(intent.getType()))) {
                            id = cursor.getLong(0);
                            screen = cursor.getInt(3);
                            container = cursor.getInt(4);
                            cellX = cursor.getInt(5);
                            cellY = cursor.getInt(6);
                            // Only the first match is used, and later matching rows stay in place.
                            break;
                        }
                    }
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        if (id >= 0L) {
            // The matching row is deleted before the new item is added with its container, screen
            // and cell.
            resolver.delete(this.uri, "_id = " + id, null);
            LauncherModel.addItemToWorkspace(context, holder,
                    container, screen, cellX, cellY, this.reload);
        } else {
            // Fallback: container -100, with cellInfo's distance field used as the screen index.
            LauncherModel.addItemToWorkspace(context, holder,
                    -100L,
                    cellInfo.distance, cellInfo.cellX, cellInfo.cellY, this.reload);
        }
    }
}
