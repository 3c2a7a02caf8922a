/*
 * Content provider over the launcher's SQLite database. Each call turns its URI, plus any
 * selection, into a table name and selection through UriQuery, then runs on the writable database
 * from LauncherDatabaseHelper. Writes that change rows notify observers of the URI, unless the URI
 * carries a notify parameter other than "true". update also accepts a special "decrease_column"
 * key that decrements a column in place. buildOrSelection builds OR selections over integer
 * values.
 */
package net.renrira.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.LauncherDatabaseHelper;
import unnamed.UriQuery;

public class LauncherProvider extends ContentProvider {

    public static final Uri RESET_URI = Uri.parse("content://net.renrira.launcher.settings/appWidgetReset");

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new LauncherDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        final UriQuery query = new UriQuery(uri, null, null);
        // When UriQuery yields no selection, the URI names a whole table and gets a dir MIME type;
        // otherwise it gets an item type, such as vnd.android.cursor.item/ followed by the table
        // name.
        return TextUtils.isEmpty(query.selection) ?
                "vnd.android.cursor.dir/" + query.table : "vnd.android.cursor.item/" + query.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final UriQuery query = new UriQuery(uri, selection, selectionArgs);

        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(query.table);

        Cursor cursor = builder.query(dbHelper.getWritableDatabase(), projection, query.selection, query.selectionArgs, null, null, sortOrder);
        // Registers the request URI, so that a later notifyChange on it from the write methods
        // marks this cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final UriQuery query = new UriQuery(uri);
        final long rowId = dbHelper.getWritableDatabase().insert(query.table, null, values);

        // SQLiteDatabase.insert returns -1 on failure, which here gives null and sends no
        // notification.
        if (rowId <= 0) return null;

        uri = ContentUris.withAppendedId(uri, rowId);
        notifyUriChanged(uri);
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final UriQuery query = new UriQuery(uri);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A single failed row returns 0 from inside the try. endTransaction then runs
                // without setTransactionSuccessful, so every row inserted so far is rolled back
                // and no notification is sent.
                if (db.insert(query.table, null, value) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        notifyUriChanged(uri);
        // Every row is reported as inserted, so an empty array returns 0 but still sends a
        // notification.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final UriQuery query = new UriQuery(uri, selection, selectionArgs);
        final int count = dbHelper.getWritableDatabase().delete(query.table,
                query.selection, query.selectionArgs);
        if (count > 0) notifyUriChanged(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            final UriQuery query = new UriQuery(uri, selection, selectionArgs);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            boolean needupdate = true;
            if (null != values) {
                // "decrease_column" names a column to decrement by 1 in the matching rows, instead
                // of a normal update. Other values are ignored, and the selection and arguments
                // come from UriQuery. This path returns 0 and sends no notification.
                if (values.containsKey("decrease_column")) {
                    // Quoting keeps the value as one identifier; for example, the name a"b becomes
                    // "a""b".
                    String columnkey = quoteIdentifier(values.getAsString("decrease_column"));
                    StringBuilder sql = new StringBuilder();
                    sql.append("UPDATE ");
                    sql.append(query.table);
                    sql.append(" SET " + columnkey + " = " + columnkey + " - 1");
                    if (!TextUtils.isEmpty(query.selection)) {
                        sql.append(" WHERE ");
                        sql.append(query.selection);
                    }
                    db.execSQL(sql.toString(), query.selectionArgs);
                    needupdate = false;
                }
            }
            if (needupdate) {
                count = db.update(query.table, values, query.selection,
                        query.selectionArgs);
            }
            if (count > 0) notifyUriChanged(uri);
        } catch (Exception ignored) {
            count = 0;
        }
        return count;
    }

    private static String quoteIdentifier(String name) {
        if (name == null) {
            throw new IllegalArgumentException("column name is null");
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private void notifyUriChanged(Uri uri) {
        final String notify = uri.getQueryParameter("notify");
        // Notifies when the parameter is absent or exactly "true"; any other value, such as
        // "false" or "TRUE", suppresses the notification.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Joins column=value terms with OR in reverse array order. For example, column "_id" with {3,
     * 7} gives "_id=7 OR _id=3", and an empty array gives an empty string. The values are ints, so
     * they are written unquoted.
     */
    public static String buildOrSelection(String column, int[] values) {
        final StringBuilder selection = new StringBuilder();
        final int length = values.length;
        for (int i = length - 1; i >= 0; i--) {
            selection.append(column).append("=").append(values[i]);
            if (i > 0) selection.append(" OR ");
        }
        return selection.toString();
    }
}
