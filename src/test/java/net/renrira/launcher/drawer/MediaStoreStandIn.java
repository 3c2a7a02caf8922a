/*
 * Backs the "media" content authority with an in-memory SQLite database so tests can seed and
 * query picture, video and song rows. install() registers the provider, and the static add*
 * helpers then write a real file into the given folder and insert its row through the app's
 * ContentResolver, so install() must run first. Each URI is mapped to a table by table(), and
 * where() adds an _id filter when the URI names a row. query() builds raw SQL from the projection,
 * selection and sort as given, and answers album URIs with a single album_art row that is always
 * NULL.
 */
package net.renrira.launcher.drawer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.Robolectric;

import unnamed.FileTypeUtils;

/**
 * Stands in for MediaStore in tests: the "media" authority over an in-memory SQLite database with
 * the image, video and audio columns the drawer reads. Selections run as written, so the drawer's
 * GROUP BY trick works as it does on the device.
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * Created in onCreate() and used by every query and write; its rows last only as long as this
     * provider instance.
     */
    private SQLiteDatabase db;

    public static MediaStoreStandIn install() {
        // Robolectric creates the provider, calls onCreate() and registers it under the "media"
        // authority, which is the host in the URIs the add* helpers insert into.
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so every test starts with empty tables.
        db = SQLiteDatabase.create(null);
        // Columns shared by all three tables; images and video add bucket and date-taken columns,
        // and audio adds album and artist columns instead.
        String media = "_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT, date_modified INTEGER, _size INTEGER";
        db.execSQL("CREATE TABLE images (" + media + ", datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE video (" + media + ", datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE audio (" + media + ", duration INTEGER, album_id INTEGER, album TEXT, artist TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        List<String> p = uri.getPathSegments();
        return "albums".equals(p.get(2)) ? "albums" : p.get(1);
    }

    private static String where(Uri uri, String selection) {
        List<String> p = uri.getPathSegments();
        // A fourth segment is read as a row id, so .../images/media/7 gives "_id = 7"; a
        // non-numeric fourth segment makes parseLong throw NumberFormatException.
        String id = p.size() > 3 ? "_id = " + Long.parseLong(p.get(3)) : null;
        if (TextUtils.isEmpty(selection))
            return id;
        // The selection is put in parentheses so its own OR terms stay inside the id filter, as in
        // "_id = 7 AND (title = ?)".
        return id == null ? selection : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // No albums table exists; album lookups get one row whose album_art is NULL.
        if ("albums".equals(table(uri)))
            return db.rawQuery("SELECT NULL AS album_art", null);
        String w = where(uri, selection);
        // The selection is pasted into the SQL unchanged, so a selection such as "1) GROUP BY
        // (bucket_id" turns "WHERE (" + w + ")" into "WHERE (1) GROUP BY (bucket_id)". A
        // "distinct=true" query parameter adds DISTINCT, and a null projection selects every
        // column.
        String sql = "SELECT " + ("true".equals(uri.getQueryParameter("distinct")) ? "DISTINCT " : "")
                + (projection == null ? "*" : TextUtils.join(",", projection)) + " FROM " + table(uri)
                + (w == null ? "" : " WHERE (" + w + ")") + (sort == null ? "" : " ORDER BY " + sort);
        // The args fill the ? placeholders left in the selection.
        return db.rawQuery(sql, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is appended to the table URI.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns the number of rows removed; with no selection and no id in the URI, the where
        // clause is null and every row of the table goes.
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Writes a small JPEG into folder and adds its row, bucketed by folder as MediaStore does. */
    public static Uri addPicture(File folder, String name, long modifiedSeconds, int color) throws IOException {
        // The file gets a .jpg suffix, while the row's title is the bare name.
        return addMedia("images", folder, name + ".jpg", name, "image/jpeg", modifiedSeconds, color);
    }

    public static Uri addVideo(File folder, String name, long modifiedSeconds) throws IOException {
        return addMedia("video", folder, name + ".mp4", name, "video/mp4", modifiedSeconds, Color.BLACK);
    }

    private static Uri addMedia(String table, File folder, String file, String title, String mime,
            long modifiedSeconds, int color) throws IOException {
        // Creates the folder when it is missing, so tests can pass a folder that does not exist
        // yet.
        folder.mkdirs();
        File f = new File(folder, file);
        // A 40x30 bitmap of one colour, so tests can tell pictures apart by their pixels.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The stream closes before f.length() is read, so _size is the size of the complete
            // JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("title", title);
        v.put("mime_type", mime);
        v.put("date_modified", modifiedSeconds);
        // date_modified is in seconds and datetaken in milliseconds: a modifiedSeconds of 100
        // stores 100 and 100000.
        v.put("datetaken", modifiedSeconds * 1000);
        v.put("_size", f.length());
        // Rows from the same folder share a bucket_id, which FileTypeUtils computes from the
        // folder path, and use the folder name as their display name.
        v.put("bucket_id", FileTypeUtils.getBucketId(folder.getPath()));
        v.put("bucket_display_name", folder.getName());
        // The insert goes through the resolver and not straight to db, so it reaches the installed
        // provider and needs install() to have run.
        return org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://media/external/" + table + "/media"), v);
    }

    /** Adds a song row and an (empty) file for it. */
    public static Uri addSong(File folder, String title, String artist, long albumId, String album,
            long modifiedSeconds) throws IOException {
        folder.mkdirs();
        File f = new File(folder, title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Sixteen zero bytes, so _size is 16 and the song is not a playable file.
            out.write(new byte[16]);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("title", title);
        v.put("mime_type", "audio/mpeg");
        v.put("date_modified", modifiedSeconds);
        v.put("_size", f.length());
        // The duration is fixed at 1000. There are no datetaken or bucket columns, because the
        // audio table has none.
        v.put("duration", 1000);
        v.put("album_id", albumId);
        v.put("album", album);
        v.put("artist", artist);
        return org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://media/external/audio/media"), v);
    }
}
