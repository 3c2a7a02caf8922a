/*
 * Builds and maintains the launcher's SQLite database of home-screen and drawer items, and creates
 * home-screen widgets through an AppWidgetHost. When the database is first created, onCreate makes
 * the tables and wipes the host's old widgets. It then either copies rows from the old favorites
 * content provider through migrateOldFavorites and importOldFavorites, or seeds the tables from
 * the default_workspace XML through loadDefaultFavorites. Each XML element goes to a matching add*
 * helper, which builds an intent or allocates a widget id and inserts a row. onUpgrade applies
 * numbered schema steps, and in step 11 it rewrites fixed shortcut rows through
 * updateShortcutIntent, which reuses addShortcut to update a row by _id.
 */
package unnamed;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;


import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import net.renrira.launcher.LauncherProvider;
import net.renrira.launcher.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class LauncherDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "launcher.db";
    /**
     * Schema version handed to SQLiteOpenHelper and also checked at the end of onUpgrade. Raising
     * it without adding a matching upgrade step sends existing databases down the
     * drop-and-recreate path.
     */
    private static final int DATABASE_VERSION = 12;
    private final Context context;
    /**
     * Created once per helper and shared by onCreate, the widget migration and addWidget, so every
     * widget id this class allocates comes from the same host id, 1024.
     */
    private final AppWidgetHost appWidgetHost;

    public LauncherDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        appWidgetHost = new AppWidgetHost(context, 1024);
    }

    /**
     * Creates the applications and hidden-applications tables.
     */
    private static void createTables(SQLiteDatabase db) {
        // The applications table holds drawer entries, including drawer folders. Its storage
        // column is not listed here: onCreate and the version-10 upgrade step each add it with
        // ALTER TABLE, so both paths end with the same columns.
        db.execSQL("CREATE TABLE applications ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "intent TEXT,"
                + "container INTEGER,"
                + "position INTEGER,"
                + "folder_position INTEGER,"
                + "itemType INTEGER,"
                + "last_update_time INTEGER,"
                + "last_called_time INTEGER,"
                + "called_num INTEGER"
                + ");");

        // apphidelist keeps only an intent string for each row; nothing in this class reads or
        // writes it after creation.
        db.execSQL("CREATE TABLE apphidelist ("
                + "_id INTEGER PRIMARY KEY,"
                + "intent TEXT" 
                + ");");
    }

    /**
     * The favorites table created here already has titlePackage and titleResource, which the
     * version-12 upgrade adds to older databases. A fresh database therefore needs none of the
     * onUpgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "intent TEXT,"
                + "container INTEGER,"
                + "screen INTEGER,"
                + "cellX INTEGER,"
                + "cellY INTEGER,"
                + "spanX INTEGER,"
                + "spanY INTEGER,"
                + "itemType INTEGER,"
                + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + "isShortcut INTEGER,"
                + "iconType INTEGER,"
                + "iconPackage TEXT,"
                + "iconResource TEXT,"
                + "titlePackage TEXT,"
                + "titleResource TEXT,"
                + "icon BLOB,"
                + "uri TEXT,"
                + "displayMode INTEGER"
                + ");");

        createTables(db);
        // Added separately, not inside createTables, because onUpgrade calls createTables for
        // databases older than 9 and then adds this column in its own version-10 step. Putting it
        // in both places would fail with a duplicate column.
        db.execSQL("ALTER TABLE applications ADD COLUMN storage INTEGER NOT NULL DEFAULT -1;");

        // Database was just created, so wipe any previous widgets
        if (appWidgetHost != null) {
            // Deletes every widget id held under this host, so ids left over from an earlier
            // install cannot collide with rows about to be created. The change notification on
            // RESET_URI lets observers of the provider know their state was reset.
            appWidgetHost.deleteHost();
            context.getContentResolver().notifyChange(LauncherProvider.RESET_URI, null);
        }

        // Default workspace items are loaded only when the migration reports failure. That happens
        // when the old provider could not be queried, returned no rows, or when no rows could be
        // imported.
        if (!migrateOldFavorites(db)) {
            loadDefaultFavorites(db);
        }
    }

    /**
     * Migrates the old favorites database to the new favorites database. If we
     * succeed in the migration, we return true. Otherwise we return false.
     */
    private boolean migrateOldFavorites(SQLiteDatabase db) {
        // The result is true only when at least one old row was imported. Only in that case are
        // the old provider's rows deleted and the built-in widget types rewritten as app widgets.
        boolean ret = false;

        final Uri uri = Uri.parse("content://settings/old_favorites?notify=true");
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        // Any exception from the old provider is swallowed, which leaves cursor null. Control then
        // falls through to return false, so the caller loads the defaults.
        try {
            cursor = resolver.query(uri, null, null, null, null);
        } catch (Exception e) {
        }

        if (cursor != null && cursor.getCount() > 0) {
            boolean found = false;
            try {
                // The cursor is closed in finally even if the import throws. An import count of 0
                // counts as failure, whether the cursor had no usable rows or an insert was rolled
                // back.
                found = importOldFavorites(db, cursor) > 0;
            } finally {
                cursor.close();
            }

            // If we have a favorite, then the migration succeeded.
            ret = found;

            // Clean up the old database
            if (found) {
                // Old rows are removed only after a successful import, so a failed import leaves
                // the source data in place.
                resolver.delete(uri, null, null);
            }
        } else if (cursor != null) {
            cursor.close();
        }

        // Update any existing widgets
        if (ret) {
            final AppWidgetManager widgets = AppWidgetManager.getInstance(context);
            // Selects favorites rows whose itemType is one of the three legacy codes 1000, 1001
            // and 1002. Each code gets its own span and widget provider below.
            final String selectWhere = LauncherProvider.buildOrSelection("itemType",
                    new int[] { 1000, 1002, 1001 });

            // Convert the old built-in widget types into app widgets with newly allocated ids.
            db.beginTransaction();
            Cursor c = null;
            try {
                c = db.query("favorites", new String[] { "_id", "itemType" },
                        selectWhere, null, null, null, null);
                final ContentValues v = new ContentValues();
                // Each row is handled on its own. A RuntimeException from allocation or binding is
                // logged and the loop moves to the next row, so one failing widget does not abort
                // the transaction.
                while (c != null && c.moveToNext()) {
                    long favoriteId = c.getLong(0);
                    
                    final int oldAppWidgetType = c.getInt(1);

                    // We're going to get a new ID for the widget
                    try {
                        // The id is allocated before the row is touched. If allocation throws, the
                        // row keeps its legacy itemType and is not rewritten.
                        int widgetId = appWidgetHost.allocateAppWidgetId();

                        v.clear();
                        v.put("itemType", 4);
                        v.put("appWidgetId", widgetId);
                        // Type 1001 becomes a 4x1 widget and the other two types become 2x2. For
                        // example, a 1002 row ends with itemType 4, spanX 2, spanY 2 and the new
                        // appWidgetId.
                        if (oldAppWidgetType == 1001) {
                            v.put("spanX", 4);
                            v.put("spanY", 1);
                        } else {
                            v.put("spanX", 2);
                            v.put("spanY", 2);
                        }
                        // The row is updated before binding, so it already points at the new id
                        // even when bindAppWidgetIdIfAllowed declines to bind.
                        db.update("favorites", v, "_id=" + favoriteId, null);

                        if (oldAppWidgetType == 1000) {
                            widgets.bindAppWidgetIdIfAllowed(widgetId,
                                    new ComponentName("com.android.alarmclock",
                                            "com.android.alarmclock.AnalogAppWidgetProvider"));
                        } else if (oldAppWidgetType == 1002) {
                            widgets.bindAppWidgetIdIfAllowed(widgetId,
                                    new ComponentName("com.android.camera",
                                            "com.android.camera.PhotoAppWidgetProvider"));
                        } else if (oldAppWidgetType == 1001) {
                            widgets.bindAppWidgetIdIfAllowed(widgetId, getSearchWidgetComponent());
                        }
                    } catch (RuntimeException e) {
                        Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e);
                    }
                }
                // Reached only when the query and every update finished without an SQLException.
                // Otherwise endTransaction in finally rolls back all the widget rewrites together.
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                Log.w("Launcher.LauncherProvider", "Problem while allocating appWidgetIds for existing widgets", ex);
            } finally {
                db.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }

        return ret;
    }

    /**
     * Imports old favorites from the cursor into the new favorites.
     */
    private static int importOldFavorites(SQLiteDatabase db, Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the old provider lacks any of
        // these columns. This method does not catch it, and migrateOldFavorites closes the cursor
        // in its finally block.
        final int idIndex = c.getColumnIndexOrThrow("_id");
        final int intentIndex = c.getColumnIndexOrThrow("intent");
        final int titleIndex = c.getColumnIndexOrThrow("title");
        final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
        final int iconIndex = c.getColumnIndexOrThrow("icon");
        final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
        final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
        final int containerIndex = c.getColumnIndexOrThrow("container");
        final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        final int screenIndex = c.getColumnIndexOrThrow("screen");
        final int cellXIndex = c.getColumnIndexOrThrow("cellX");
        final int cellYIndex = c.getColumnIndexOrThrow("cellY");
        final int uriIndex = c.getColumnIndexOrThrow("uri");
        final int displayModeIndex = c.getColumnIndexOrThrow("displayMode");

        int i = 0;
        // All rows are copied into memory before any insert, so the array length matches the
        // cursor's row count. The cursor is read from its start, because moveToNext on a new
        // cursor moves to the first row.
        ContentValues[] rows = new ContentValues[c.getCount()];
        while (c.moveToNext()) {
            ContentValues values = new ContentValues(c.getColumnCount());
            values.put("_id", c.getLong(idIndex));
            values.put("intent", c.getString(intentIndex));
            values.put("title", c.getString(titleIndex));
            values.put("iconType", c.getInt(iconTypeIndex));
            values.put("icon", c.getBlob(iconIndex));
            values.put("iconPackage", c.getString(iconPackageIndex));
            values.put("iconResource", c.getString(iconResourceIndex));
            values.put("container", c.getInt(containerIndex));
            values.put("itemType", c.getInt(itemTypeIndex));
            // Old rows carry no widget id, so -1 is stored to match the column default. Legacy
            // widget rows are given real ids afterwards by migrateOldFavorites.
            values.put("appWidgetId", -1);
            values.put("screen", c.getInt(screenIndex));
            values.put("cellX", c.getInt(cellXIndex));
            values.put("cellY", c.getInt(cellYIndex));
            values.put("uri", c.getString(uriIndex));
            values.put("displayMode", c.getInt(displayModeIndex));
            rows[i++] = values;
        }

        // The inserts are all-or-nothing. If any insert returns a negative row id, the method
        // returns 0 before setTransactionSuccessful, and endTransaction in finally rolls back
        // every row already inserted.
        db.beginTransaction();
        int total = 0;
        try {
            for (ContentValues row : rows) {
                // The old _id values are inserted as given, so a duplicate id would make insert
                // return -1 and reject the whole import.
                if (db.insert("favorites", null, row) < 0) {
                    return 0;
                }
                total++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return total;
    }

    /**
     * Each step raises upgradeVersion, so an old database passes through every later step in
     * order. For example, version 8 runs createTables, then adds the storage column, rewrites the
     * shortcuts, and adds the two title columns, ending at 12.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      int upgradeVersion = oldVersion;

      if (upgradeVersion < 9) {
          createTables(db);
          upgradeVersion = 9;
      }
    
      if (upgradeVersion < 10) {
          db.execSQL("ALTER TABLE applications ADD COLUMN storage INTEGER NOT NULL DEFAULT -1;");
          upgradeVersion = 10;
      }

      // Step 11 tries four fixed shortcut cells. The packageName argument carries an action,
      // componentName a URI string and title a MIME type, which updateShortcutIntent uses to build
      // the replacement intent. Cell 0 becomes a dial action, cell 1 a view of the contacts URI,
      // cell 2 a main action with an MMS/SMS type, and cell 3 a browsable view of a web page.
      if (upgradeVersion < 11) {
        final PackageManager packageManager = context.getPackageManager();
        updateShortcutIntent(db, 0, Intent.ACTION_DIAL, null, null, null,
                R.string.shortcut_dialer,
                R.drawable.app_com_android_contacts2, packageManager);
        updateShortcutIntent(db, 1, Intent.ACTION_VIEW,
                "content://com.android.contacts/contacts", null, null,
                R.string.shortcut_contacts,
                R.drawable.app_com_android_contacts, packageManager);
        updateShortcutIntent(db, 2, Intent.ACTION_MAIN, null,
                "vnd.android-dir/mms-sms", null, R.string.shortcut_sms,
                R.drawable.app_com_android_mms, packageManager);
        updateShortcutIntent(db, 3, Intent.ACTION_VIEW, "http://www.google.com/m",
                null, Intent.CATEGORY_BROWSABLE,
                R.string.shortcut_browser,
                R.drawable.app_com_android_browser, packageManager);
        upgradeVersion = 11;
      }

      if (upgradeVersion < 12) {
        db.execSQL("ALTER TABLE favorites ADD COLUMN titlePackage TEXT;");
        db.execSQL("ALTER TABLE favorites ADD COLUMN titleResource TEXT;");
        upgradeVersion = 12;
      }

      // Every step above ends at 12, so this branch runs only when oldVersion already exceeded
      // DATABASE_VERSION. In that case all three tables are dropped and onCreate rebuilds and
      // reseeds them.
      if (upgradeVersion != DATABASE_VERSION) {
            Log.w("Launcher.LauncherProvider", "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS favorites");
            db.execSQL("DROP TABLE IF EXISTS applications");
            db.execSQL("DROP TABLE IF EXISTS apphidelist");
            onCreate(db);
        }
    }

    /**
     * Loads the default workspace from XML and returns the number of items added.
     */
    private int loadDefaultFavorites(SQLiteDatabase db) {
        // A single MAIN/LAUNCHER intent is shared by every favorite element. addFavoriteFromXml
        // sets its component and flags before serializing it, so each row stores its own
        // component.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        int i = 0;
        ContentValues values = new ContentValues();
        PackageManager packageManager = context.getPackageManager();
        XmlResourceParser parser = null;
        try {
            int cellYMaxLimit;
            parser = context.getResources().getXml(R.xml.default_workspace);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // Moves to the root element, which must be <favorites>.
            while (parser.next() != XmlPullParser.START_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            }
            if (!"favorites".equals(parser.getName())) {
                throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() + ", expected favorites");
            }
            // Depth of the root element. The loop below stops at the first end tag at this depth
            // or shallower, so only children of favorites are processed.
            int depth = parser.getDepth();
            // The maximum row count comes from one of two entries of the home-layout array, chosen
            // by LauncherEnv.enabled. It is used only to remap cellY below.
            if (LauncherEnv.enabled) {
                cellYMaxLimit = LauncherPreferences.getHomeLayout(this.context)[0];
            } else {
                cellYMaxLimit = LauncherPreferences.getHomeLayout(this.context)[1];
            }
            while (true) {
                int type = parser.next();
                // This is the normal exit, and it returns the count of added items. The finally
                // block still closes the parser on this path.
                if ((type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT) {
                    return i;
                }
                boolean added = false;
                // Only start tags (XmlPullParser.START_TAG is 2) are handled. Text and nested end
                // tags are skipped, and the ContentValues object is cleared and reused for each
                // element.
                if (type == 2) {
                    String name = parser.getName();
                    TypedArray a = this.context.obtainStyledAttributes(attrs, StyleableIds.Favorite);
                    values.clear();
                    // Drawer folders store container and a position read from attribute index 4,
                    // and their row goes to the applications table. Every other element stores
                    // container, screen, cellX and cellY for the favorites table.
                    if ("draweruserfolder".equals(name)) {
                        values.put("container", a.getString(2));
                        values.put("position", a.getString(4));
                    } else {
                        values.put("container", a.getString(2));
                        values.put("screen", a.getString(3));
                        values.put("cellX", a.getString(4));
                        try {
                          // Example: with cellYMaxLimit 5, cellY 3 becomes 4. With cellYMaxLimit
                          // 4, the test 3 < 3 fails and cellY stays 3. Other rows are stored
                          // unchanged.
                          int cellY = a.getInt(5, 0);
                          // Items on row 3 are moved down to the last row of the home layout
                          if (cellY == 3 && cellY < cellYMaxLimit-1) {
                              cellY = cellYMaxLimit - 1;
                          }
                          values.put("cellY", cellY);
                        } catch (Exception e) {
                            values.put("cellY", a.getString(5));
                        }
                    }
                    if ("favorite".equals(name)) {
                        added = addFavoriteFromXml(db, values, a, packageManager, intent);
                    } else if ("search".equals(name)) {
                        added = addWidget(db, values, getSearchWidgetComponent(), 4, 1);
                    } else if ("clock".equals(name)) {
                        added = addWidget(db, values,
                                new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider"), 2,
                                2);
                    } else if ("appwidget".equals(name)) {
                        added = addAppWidgetFromXml(db, values, a, packageManager);
                    } else if ("widgetview".equals(name)) {
                        // Unlike addWidget, this inserts itemType 5 with the widget id taken
                        // straight from the XML (default -1). No id is allocated or bound.
                        int widgetId = a.getInt(14, -1);
                        int spanX = a.getInt(6, 0);
                        int spanY = a.getInt(7, 0);
                        values.put("itemType", Integer.valueOf(5));
                        values.put("spanX", Integer.valueOf(spanX));
                        values.put("spanY", Integer.valueOf(spanY));
                        values.put("appWidgetId", Integer.valueOf(widgetId));
                        db.insert("favorites", null, values);
                        added = true;
                    } else if ("shortcut".equals(name)) {
                        // Both resource ids must be present, because addShortcut turns them into
                        // resource names for the titleResource and iconResource columns. A missing
                        // one is logged and the element is skipped without counting.
                        int iconResId = a.getResourceId(8, 0);
                        int titleResId = a.getResourceId(9, 0);
                        if (iconResId == 0 || titleResId == 0) {
                            Log.w("Launcher.LauncherProvider", "Shortcut is missing title or icon resource ID");
                        } else {
                            added = addShortcut(db, values, a.getString(10), a.getString(11), a.getString(12), a.getString(13), titleResId,
                                    iconResId, packageManager);
                        }
                    } else if ("homeuserfolder".equals(name)) {
                        // Home folders are fixed at 1x1 with itemType 2, and their title is
                        // resolved from the resource to plain text at load time.
                        Resources res = this.context.getResources();
                        int titleResId2 = a.getResourceId(9, 0);
                        if (titleResId2 == 0) {
                            Log.w("Launcher.LauncherProvider", "HomeUserFolder is missing title resource ID");
                        } else {
                            values.put("title", res.getString(titleResId2));
                            values.put("itemType", Integer.valueOf(2));
                            values.put("spanX", Integer.valueOf(1));
                            values.put("spanY", Integer.valueOf(1));
                            db.insert("favorites", null, values);
                            added = true;
                        }
                    } else if ("draweruserfolder".equals(name)) {
                        // The values here already hold container and position from the
                        // drawer-folder branch above. itemType 6 marks the row in the applications
                        // table.
                        Resources res = this.context.getResources();
                        int titleResId3 = a.getResourceId(9, 0);
                        if (titleResId3 == 0) {
                            Log.w("Launcher.LauncherProvider", "DrawerUserFolder is missing title resource ID");
                        } else {
                            values.put("title", res.getString(titleResId3));
                            values.put("itemType", Integer.valueOf(6));
                            db.insert("applications", null, values);
                            added = true;
                        }
                    }
                    // The count includes only elements whose helper reported success. Unknown tag
                    // names leave added false and are ignored.
                    if (added) {
                        i++;
                    }
                    a.recycle();
                }
            }
        } catch (XmlPullParserException e2) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e2);
        } catch (IOException e3) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e3);
        } finally {
            // This finally covers the in-loop return as well as the exception paths, which log and
            // return the count reached so far.
            if (parser != null) {
                parser.close();
            }
        }
        return i;
    }

    /**
     * Changes a favorite only when the row at this cellX has an explicit component and that
     * component still answers the new intent. This keeps a user's replaced app from being
     * overwritten.
     */
    private void updateShortcutIntent(SQLiteDatabase db, int cellX, String packageName,
            String componentName, String title, String categories, int titleResId, int iconResId,
            PackageManager packageManager) {
        Intent intent;
        try {
            Pair<Long, Intent> pair = findFavoriteByCellX(db, cellX);
            if (pair != null && ((Intent) pair.second).getComponent() != null) {
                // The action and URI are combined only when both are present. If both are null,
                // intent stays null and the next dereference throws, which the outer catch logs as
                // a failed replacement.
                if (packageName == null || componentName == null) {
                    if (packageName != null) {
                        intent = new Intent(packageName);
                    } else if (componentName != null) {
                        intent = Intent.parseUri(componentName, 0);
                    } else {
                        intent = null;
                    }
                } else {
                    intent = new Intent(packageName, Uri.parse(componentName));
                }
                if (title != null) {
                    intent.setType(title);
                }
                if (categories != null) {
                    intent.addCategory(categories);
                }
                // Putting only _id in values makes addShortcut update that row instead of
                // inserting. Container, screen and cell columns are not in values, so the item
                // keeps its position.
                if (hasMatchingActivity(packageManager, intent, ((Intent) pair.second).getComponent())) {
                    ContentValues values = new ContentValues();
                    values.put("_id", pair.first);
                    addShortcut(db, values, packageName, componentName, title, categories, titleResId, iconResId, packageManager);
                }
            }
        } catch (Exception e) {
            Log.e("Launcher.LauncherProvider", "Failed to replace intent", e);
        }
    }

    /**
     * Returns true when any activity resolving the intent has the same package and class as
     * existingComponent. A null result from the package manager counts as no match.
     */
    private static boolean hasMatchingActivity(PackageManager packageManager,
            Intent intent, ComponentName existingComponent) {
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo.applicationInfo.packageName.equals(
                        existingComponent.getPackageName()) &&
                        info.activityInfo.name.equals(existingComponent.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first row matching the given cellX with container -101 and itemType 0, or null
     * when there is none. parseUri's URISyntaxException propagates to updateShortcutIntent, whose
     * catch logs it.
     */
    private static Pair<Long, Intent> findFavoriteByCellX(SQLiteDatabase db, int cellX) throws URISyntaxException {
        Cursor c = null;
        try {
            c = db.query("favorites",
                    new String[] { "_id", "intent" },
                    "cellX = " + cellX + " and container = -101 and itemType = 0",
                    null, null, null, null);
            if (c == null) {
                return null;
            }

            if (!c.moveToFirst()) {
                return null;
            }

            long favoriteId = c.getLong(0);
            Intent intent = Intent.parseUri(c.getString(1), 0);
            return new Pair<Long, Intent>(favoriteId, intent);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * When the XML gives a package name, that package and class are used directly. Otherwise an
     * intent is built from the action, URI, type and category attributes, and one of its matching
     * activities is chosen. Either way, the shared launcher intent is pointed at the result and
     * stored as an itemType 0, 1x1 favorites row.
     */
    private static boolean addFavoriteFromXml(SQLiteDatabase db, ContentValues values, TypedArray a,
            PackageManager packageManager, Intent intent) {
        String packageName = a.getString(1);
        String className = a.getString(0);
        // Attribute index 1 holds the package name and index 0 the class name. An empty or missing
        // package switches to resolving an activity from intent attributes.
        if (packageName == null || packageName.length() == 0) {
            String action = null;
            String uri = null;
            Intent metaIntent = null;
            try {
                action = a.getString(10);
                uri = a.getString(11);
                if (action != null && uri != null) {
                    metaIntent = new Intent(action, Uri.parse(uri));
                } else if (action != null) {
                    metaIntent = new Intent(action);
                } else if (uri != null) {
                    metaIntent = Intent.parseUri(uri, 0);
                } else {
                    Log.w("Launcher.LauncherProvider", "Shortcut has no action or uri.");
                    return false;
                }
                String type = a.getString(12);
                if (type != null) {
                    metaIntent.setType(type);
                }
                String category = a.getString(13);
                if (category != null) {
                    metaIntent.addCategory(category);
                }
            } catch (Exception e) {
                Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + uri + " for action: " + action + ".", e);
                return false;
            }
            // resolved is the package manager's preferred activity for the intent and may be null.
            // matches lists every candidate. An empty list ends the method with false.
            ResolveInfo resolved = packageManager.resolveActivity(metaIntent, PackageManager.MATCH_DEFAULT_ONLY);
            List<ResolveInfo> matches = packageManager.queryIntentActivities(metaIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (matches.isEmpty()) {
                Log.w("Launcher.LauncherProvider", "Shortcut has no matching application for uri: " + uri + " for action: " + action + ".");
                return false;
            }
            boolean foundPackage = false;
            // First choice: keep the preferred activity when it belongs to a system application
            // (flag bit 1) and also appears in the match list.
            if (!(resolved == null || (resolved.activityInfo.applicationInfo.flags & 1) == 0)) {
                for (ResolveInfo match : matches) {
                    if (resolved.activityInfo.name.equals(match.activityInfo.name) &&
                            resolved.activityInfo.applicationInfo.packageName.equals(match.activityInfo.applicationInfo.packageName)) {
                        foundPackage = true;
                        break;
                    }
                }
            }
            int largestCommonPrefix = 0;
            if (!foundPackage) {
                // Prefer the system app whose package shares the longest prefix with "com.android"
                for (ResolveInfo match : matches) {
                    if ((match.activityInfo.applicationInfo.flags & 1) != 0) {
                        String otherPackageName = match.activityInfo.applicationInfo.packageName;
                        int commonPrefix = 0;
                        // Counts leading characters shared with "com.android". For example
                        // "com.android.contacts" scores 11 and "com.example" scores 4. Only a
                        // strictly larger score replaces the current pick, so the first of two
                        // equal scorers wins.
                        for (int find = 0; find < "com.android".length() && find < otherPackageName.length() && "com.android".charAt(find) == otherPackageName.charAt(find); find++) {
                            commonPrefix++;
                        }
                        if (commonPrefix > largestCommonPrefix) {
                            foundPackage = true;
                            resolved = match;
                            largestCommonPrefix = commonPrefix;
                        }
                    }
                }
            }
            // Catches system matches that scored 0, such as a package not starting with "c", by
            // taking the first system match in list order.
            if (!foundPackage) {
                for (ResolveInfo match : matches) {
                    if ((match.activityInfo.applicationInfo.flags & 1) != 0) {
                        foundPackage = true;
                        resolved = match;
                        break;
                    }
                }
            }
            // Reached only when no system match exists and the preferred activity is a non-system
            // app. It is kept if it also appears in the match list.
            if (!(foundPackage || resolved == null || (resolved.activityInfo.applicationInfo.flags & 1) != 0)) {
                for (ResolveInfo match : matches) {
                    if (resolved.activityInfo.name.equals(match.activityInfo.name) &&
                            resolved.activityInfo.applicationInfo.packageName.equals(match.activityInfo.applicationInfo.packageName)) {
                        foundPackage = true;
                        break;
                    }
                }
            }
            // Last resort: with no accepted choice, the first match is used, even when resolved
            // was set earlier but not accepted.
            if (!foundPackage) {
                resolved = matches.get(0);
            }
            packageName = resolved.activityInfo.applicationInfo.packageName;
            className = resolved.activityInfo.name;
            // For one specific contacts activity, the class is swapped for a dialer entry class in
            // the same package. Whether that class exists is checked later by getActivityInfo.
            if ("com.android.contacts".equals(packageName) && "com.sec.android.app.contacts.PhoneBookTopMenuActivity".equals(className)) {
                className = "com.sec.android.app.contacts.DialerEntryActivity";
            }
            // A file picker match is replaced by a fixed gallery activity when it is installed.
            // Otherwise, with more than one match, the first match from a different package is
            // used, and if every match shares the picker's package the original choice stays.
            if ("com.android.filemanager".equals(packageName) && "com.android.filemanager.browser.FilePickOrSaveActivity".equals(className)) {
                String myPackage = "com.cooliris.media";
                String myClass = "com.cooliris.media.Gallery";
                boolean gotIt = false;
                try {
                    packageManager.getActivityInfo(new ComponentName(myPackage, myClass),
                            PackageManager.GET_META_DATA);
                    packageName = myPackage;
                    className = myClass;
                    gotIt = true;
                } catch (NameNotFoundException e2) {
                }
                if (!gotIt && matches.size() > 1) {
                    // Use the first match from another package, or keep the original one
                    String originalPackage = packageName;
                    String originalClass = className;
                    boolean foundOther = false;
                    for (ResolveInfo match : matches) {
                        packageName = match.activityInfo.applicationInfo.packageName;
                        className = match.activityInfo.name;
                        if (!packageName.equals(originalPackage)) {
                            foundOther = true;
                            break;
                        }
                    }
                    if (!foundOther) {
                        packageName = originalPackage;
                        className = originalClass;
                    }
                }
            }
            // For one album picker activity, two main-screen classes in the same package are tried
            // in turn. If neither is installed, the picker class is kept.
            if ("com.htc.album".equals(packageName) && "com.htc.album.picker.PickerFolderActivity".equals(className)) {
                String myPackage2 = packageName;
                String myClass2 = "com.htc.album.AlbumMain.ActivityMainCarousel";
                boolean gotIt2 = false;
                try {
                    packageManager.getActivityInfo(new ComponentName(myPackage2, myClass2),
                            PackageManager.GET_META_DATA);
                    className = myClass2;
                    gotIt2 = true;
                } catch (NameNotFoundException e3) {
                }
                if (!gotIt2) {
                    String dropListClass = "com.htc.album.AlbumMain.ActivityMainDropList";
                    try {
                        packageManager.getActivityInfo(new ComponentName(myPackage2, "com.htc.album.AlbumMain.ActivityMainDropList"),
                                PackageManager.GET_META_DATA);
                        className = dropListClass;
                    } catch (NameNotFoundException e4) {
                    }
                }
            }
        }
        try {
            ComponentName cn;
            ActivityInfo info;
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (NameNotFoundException e5) {
                // With SDK version 7 or lower the favorite is dropped at once. Newer versions
                // retry with the canonical form of the package name, and a second
                // NameNotFoundException reaches the outer catch.
                if (LauncherEnv.sdkVersion <= 7) {
                    Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className);
                    return false;
                }
                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            }
            // The flag constant is set again on every call, and the component overwrites any left
            // from an earlier favorite on the shared intent before toUri serializes it.
            intent.setComponent(cn);
            intent.setFlags(270532608);
            values.put("intent", intent.toUri(0));
            // The title stored is the activity's current label text, not a resource reference, so
            // it will not follow later locale changes.
            values.put("title", info.loadLabel(packageManager).toString());
            values.put("itemType", Integer.valueOf(0));
            values.put("spanX", 1);
            values.put("spanY", 1);
            db.insert("favorites", null, values);
            return true;
        } catch (NameNotFoundException e6) {
            Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className,e6);
            return false;
        }
    }

    /**
     * Finds the global search activity's package and returns the first installed widget provider
     * from that same package. Returns null when there is no search activity, no provider list, or
     * no provider in that package.
     */
    private ComponentName getSearchWidgetComponent() {
        ComponentName searchComponent = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
        if (searchComponent == null) {
            return null;
        }
        String packageName = searchComponent.getPackageName();
        List<AppWidgetProviderInfo> widgets = AppWidgetManager.getInstance(context).getInstalledProviders();
        if (widgets == null) {
            return null;
        }
        int widgetCount = widgets.size();
        for (int i = 0; i < widgetCount; i++) {
            ComponentName componentName = widgets.get(i).provider;
            if (componentName != null && componentName.getPackageName().equals(packageName)) {
                return componentName;
            }
        }
        return null;
    }

    /**
     * Needs both names from attribute indices 1 and 0. The component must exist as a receiver,
     * checked first by its given package and then, on SDK versions above 7, by its canonical
     * package name. Spans come from indices 6 and 7, defaulting to 0.
     */
    private boolean addAppWidgetFromXml(SQLiteDatabase db, ContentValues values, TypedArray a,
            PackageManager packageManager) {
        boolean z = false;
        String packageName = a.getString(1);
        String className = a.getString(0);
        if (!(packageName == null || className == null)) {
            boolean hasPackage = true;
            ComponentName cn = new ComponentName(packageName, className);
            try {
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e) {
                hasPackage = false;
                if (LauncherEnv.sdkVersion > 7) {
                    String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
                    cn = new ComponentName(packages[0], className);
                    try {
                        packageManager.getReceiverInfo(cn, 0);
                        hasPackage = true;
                    } catch (Exception e2) {
                    }
                }
            }
            if (hasPackage) {
                int spanX = a.getInt(6, 0);
                int spanY = a.getInt(7, 0);
                // cn may hold the canonical package name at this point, so the stored widget is
                // bound to the component that was actually found.
                z = addWidget(db, values, cn, spanX, spanY);
            }
        }
        return z;
    }

    /**
     * Allocates a fresh id from the shared host, inserts an itemType 4 row with the given spans,
     * then binds the id to cn. Returns true once the insert has been attempted, and returns false
     * only if a RuntimeException is thrown before that point.
     */
    private boolean addWidget(SQLiteDatabase db, ContentValues values, ComponentName cn,
            int spanX, int spanY) {
        boolean z = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        try {
            int appWidgetId = appWidgetHost.allocateAppWidgetId();
            values.put("itemType", Integer.valueOf(4));
            values.put("spanX",Integer.valueOf(spanX));
            values.put("spanY",Integer.valueOf(spanY));
            values.put("appWidgetId",Integer.valueOf(appWidgetId));
            db.insert("favorites", null, values);
            z = true;
            // Binding comes after the insert and its boolean result is not checked. A row keeps
            // its id whether or not binding was allowed.
            appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, cn);
        } catch (RuntimeException e) {
            Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e);
        }
        return z;
    }

    /**
     * packageName is used as an intent action, componentName as a URI string, title as a MIME type
     * and categories as one category. The row is updated when values carries _id and inserted
     * otherwise.
     */
    private boolean addShortcut(SQLiteDatabase db, ContentValues values, String packageName, String componentName, String title, String categories, int titleResId, int iconResId, PackageManager packageManager) {
        Intent intent = null;
        Resources r = context.getResources();
        try {
            boolean found = false;
            // For the browsable category a fixed browser activity is tried first as an explicit
            // launcher intent. If it is not installed, building falls through to the generic
            // action and URI path below.
            if (Intent.CATEGORY_BROWSABLE.equals(categories)) {
                try {
                    ComponentName cn = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
                    packageManager.getActivityInfo(cn, 0);
                    intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.setComponent(cn);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(270532608);
                    found = true;
                } catch (NameNotFoundException e) {
                }
            }
            // Action plus URI builds a view-style intent, an action alone a bare intent, and a URI
            // alone is parsed as a full intent URI. With neither, no row is written and the method
            // returns false.
            if (!found) {
                if (packageName != null && componentName != null) {
                    intent = new Intent(packageName, Uri.parse(componentName));
                } else if (packageName != null) {
                    intent = new Intent(packageName);
                } else if (componentName != null) {
                    intent = Intent.parseUri(componentName, 0);
                } else {
                    Log.w("Launcher.LauncherProvider", "Shortcut has no action or uri.");
                    return false;
                }
                if (title != null) {
                    intent.setType(title);
                }
                if (categories != null) {
                    intent.addCategory(categories);
                }
                // setFlags replaces any flags a parsed URI carried, so every generic shortcut gets
                // exactly this one flag value.
                intent.setFlags(268435456);
            }
        } catch (Exception e2) {
            Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + componentName + " for action: " + packageName + ".", e2);
            return false;
        }
        values.put("intent", intent.toUri(0));
        // Resource names, not numeric ids, are stored, so the row stays valid if resource ids
        // change between builds. The icon package is this app's own package.
        values.put("titleResource", r.getResourceName(titleResId));
        values.put("itemType", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("iconType", 0);
        values.put("iconPackage", context.getPackageName());
        values.put("iconResource", r.getResourceName(iconResId));
        // The _id value is concatenated into the where clause. When updating, the _id key inside
        // values is written back with the same value.
        if (values.containsKey("_id")) {
            db.update("favorites", values, "_id = " + values.get("_id"), null);
        } else {
            db.insert("favorites", null, values);
        }
        return true;
    }
}
