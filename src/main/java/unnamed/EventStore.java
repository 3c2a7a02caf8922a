package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One table of stat records (r, o or w) in the process-wide "stat.db". A row holds the encrypted
 * tag k, the value type m, the record kind t, the value v, the record time d and its day (GMT+8),
 * the wrapped key c, the key version kv and whether it was sent. Rows of one tag, day and key
 * are summed in place until they are sent.
 */
final class EventStore {
    private static SQLiteOpenHelper helper;

    private final String table;

    EventStore(Context context, String table) {
        this.table = table;
        synchronized (EventStore.class) {
            if (helper == null) {
                helper = new SQLiteOpenHelper(context.getApplicationContext(), "stat.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
        db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " k TEXT, m INTEGER, t INTEGER, v TEXT, d INTEGER, day INTEGER, c TEXT, kv INTEGER,"
                + " sent INTEGER DEFAULT 0)");
    }

    private static SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    void open() {
        db();
    }

    /** The database stays open for the process; the stores of all tables share it. */
    void close() {
    }

    void beginTransaction() {
        db().beginTransaction();
    }

    /** Ends the transaction, keeping what it wrote. */
    void endTransaction() {
        SQLiteDatabase db = db();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    boolean isEmpty() {
        return DatabaseUtils.queryNumEntries(db(), table, "sent = 0") == 0;
    }

    /** The unsent value for this tag, day and key, or null. */
    String findValue(String k, Date time, String c) {
        Cursor cursor = db().query(table, new String[] {"v"}, "k = ? AND day = ? AND c = ? AND sent = 0",
                new String[] {k, String.valueOf(day(time)), c}, null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    boolean insertRecord(String k, int m, int t, String v, Date time, String c, int kv) {
        ContentValues values = new ContentValues();
        values.put("k", k);
        values.put("m", m);
        values.put("t", t);
        values.put("v", v);
        values.put("d", time.getTime());
        values.put("day", day(time));
        values.put("c", c);
        values.put("kv", kv);
        return db().insert(table, null, values) != -1;
    }

    boolean updateValue(String k, String v, Date time, String c) {
        ContentValues values = new ContentValues();
        values.put("v", v);
        values.put("d", time.getTime());
        return db().update(table, values, "k = ? AND day = ? AND c = ? AND sent = 0",
                new String[] {k, String.valueOf(day(time)), c}) > 0;
    }

    /** Drops the unsent rows of this tag and key, then inserts the new one. */
    boolean replaceRecord(String k, int m, int t, String v, Date time, String c, int kv) {
        db().delete(table, "k = ? AND c = ? AND sent = 0", new String[] {k, c});
        return insertRecord(k, m, t, v, time, c, kv);
    }

    void removeKeyVersion(int kv) {
        db().delete(table, "kv = ?", new String[] {String.valueOf(kv)});
    }

    /**
     * Up to limit unsent rows as a JSON array, with the last row's id as the mark that markSent
     * takes; null when nothing is unsent.
     */
    TimedKey readBatch(int limit) {
        Cursor cursor = db().query(table, new String[] {"_id", "k", "m", "t", "v", "d", "c"}, "sent = 0",
                null, null, null, "_id", String.valueOf(limit));
        try {
            JSONArray rows = new JSONArray();
            long last = -1;
            while (cursor.moveToNext()) {
                last = cursor.getLong(0);
                rows.put(new JSONObject().put("k", cursor.getString(1)).put("m", cursor.getInt(2))
                        .put("t", cursor.getInt(3)).put("v", cursor.getString(4))
                        .put("d", cursor.getLong(5)).put("c", cursor.getString(6)));
            }
            return last == -1 ? null : new TimedKey(this, rows.toString(), last);
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Marks every unsent row up to the batch mark as sent. */
    void markSent(long mark) {
        ContentValues values = new ContentValues();
        values.put("sent", 1);
        db().update(table, values, "_id <= ? AND sent = 0", new String[] {String.valueOf(mark)});
    }

    private static long day(Date time) {
        return StatUtils.toDayNumber(time.getTime());
    }
}
