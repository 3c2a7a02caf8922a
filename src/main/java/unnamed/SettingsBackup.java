/*
 * Saves the launcher's home-screen rows and a filtered set of preferences into one zip, and
 * restores them from it. backup writes every favorites row as JSON to "desktop", with each icon
 * blob beside it as icon_<id>, and the selected preferences of two preference files to "settings",
 * then zips the temp directory. restore unzips, replaces all favorites rows and builds a map from
 * old row ids to new ones, and restorePreferences uses that map to rename skin keys. allowedKeys
 * is the prefix list that both collectPreferences and restorePreferences check.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SettingsBackup {

	/**
	 * Key prefixes, not exact keys: isAllowedKey uses startsWith, so "SCREEN_NUMBER" also admits a
	 * key such as "SCREEN_NUMBER_2".
	 */
	private static List allowedKeys;

	static {
		allowedKeys = new ArrayList();

		allowedKeys.add("DEFAULT_SCREEN");
		allowedKeys.add("SCREEN_NUMBER");

		allowedKeys.add("pref_key_screenlock");
		allowedKeys.add("pref_key_loop_wallpaper");
		allowedKeys.add("pref_key_loop_home_screen");
		allowedKeys.add("pref_key_loop_drawer_screen");
		allowedKeys.add("pref_home_screen_transformation_type");
		allowedKeys.add("pref_drawer_screen_transformation_type");
		allowedKeys.add("pref_home_layout_type");
		allowedKeys.add("pref_drawer_layout_type");
		allowedKeys.add("FIRST_START_FLAG");
		allowedKeys.add("task_manager_white_list_preference");
		allowedKeys.add("pref_drawer_hidden_tabs");
		allowedKeys.add("pref_drawer_tabs_enabled");
		allowedKeys.add("drawer_apps_view_type");
		allowedKeys.add("pref_icon_size_type");
	}

	/**
	 * Steps run in order, desktop first, then settings, then the zip, inside one try so the temp
	 * files are deleted even when a step throws.
	 */
	static void backup(Context context) throws IOException, JSONException {
		ContentResolver resolver = context.getContentResolver();
		AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(context);
		File temp = LauncherUtils.createTempDirectory();
		File backup = LauncherUtils.getDesktopZipFile();
		
		// Creates the zip's parent folder so that zipDirectory can write the file.
		if (!backup.getParentFile().exists()){
			backup.getParentFile().mkdirs();
		}
		
		File backupDesktop = new File(temp, "desktop");
		File backupSettings = new File(temp, "settings");
		
		try {
			exportDesktop(temp, backupDesktop, resolver, widgetManager);
			
			FileWriter fw = null;
			try {
				fw = new FileWriter(backupSettings);
				
				JSONArray settings = new JSONArray();
				
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				// Each entry is tagged with its source file name ("default" or
				// "launcher_preferences") so that restorePreferences can send it back to the
				// matching editor.
				collectPreferences(settings, pref, "default");
				
				pref = context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
				collectPreferences(settings, pref, "launcher_preferences");
				
				fw.write(settings.toString());
			} finally {
				StreamUtils.closeQuietly(fw);
			}
			
			// Zips the whole temp directory, which also holds the icon_<id> files written by
			// itemToJson.
			LauncherUtils.zipDirectory(temp, LauncherUtils.getDesktopZipFile());
		} finally {
			FileUtils2.delete(backupDesktop);
			FileUtils2.delete(backupSettings);
			FileUtils2.delete(temp);
		}
	}
	
	/**
	 * Returns without changes when the zip is missing or unreadable.
	 */
	static void restore(Context context) throws IOException, JSONException {
		ContentResolver resolver = context.getContentResolver();
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		File backup = LauncherUtils.getDesktopZipFile();
		if (!backup.exists() || !backup.canRead()) {
			return;
		}
		
		File temp = LauncherUtils.createTempDirectory();
		File desktopFile = new File(temp, "desktop");
		File settingsFile = new File(temp, "settings");
		LauncherUtils.extractZip(backup.getAbsolutePath(), temp.getAbsolutePath());
		
		try {
			// importDesktop must run first: restorePreferences needs its old-to-new id map to
			// rename skin keys.
			Map idMap = importDesktop(context, temp, desktopFile, resolver, widgetManager);
			restorePreferences(settingsFile, idMap, context);
			// Runs only after restorePreferences has committed both editors.
			LauncherPreferences.clearCachedValues();
			LauncherPreferences.loadScreenLockState(context);
		} finally {
			FileUtils2.delete(desktopFile);
			FileUtils2.delete(settingsFile);
			FileUtils2.delete(temp);
		}
	}
	
	/**
	 * Writes all rows as one JSON array; an empty table writes "[]". Icon blobs go to files in
	 * directory rather than into the JSON.
	 */
	private static void exportDesktop(File directory, File file, ContentResolver resolver, 
			AppWidgetManager widgetManager) throws IOException, JSONException {
		FileWriter fw = null;
		Cursor cursor = null;
		try {
			fw = new FileWriter(file);
			cursor = resolver.query(FavoritesContract.getContentUri(false), null, null, null, null);
			
			FavoritesColumnIndexes columns = new FavoritesColumnIndexes(cursor);
			
			JSONArray array = new JSONArray();
			if (cursor.moveToFirst()) {
				do {
					JSONObject item = itemToJson(directory, widgetManager, cursor, columns);
					array.put(item);
				} while (cursor.moveToNext());
			}
			
			String json = array.toString();
			fw.write(json);
		} finally {
			if (cursor != null) cursor.close();
			StreamUtils.closeQuietly(fw);
		}
	}
	
	/**
	 * Parses every entry before deleting anything, so a malformed file or a missing required key
	 * throws while the old favorites are still in place. Returns a map from each backed-up _id to
	 * the id the provider assigned.
	 */
	private static Map importDesktop(Context context, File directory, File file, ContentResolver resolver, AppWidgetManager widgetManager)
			throws IOException, JSONException {
		String json = FileUtils2.readString(file);
		JSONArray array = new JSONArray(json);
		Queue values = new LinkedList<ContentValues>();
		if (array.length() > 0) {
			for (int loop = 0; loop < array.length(); loop ++) {
				JSONObject item = array.getJSONObject(loop);
				ContentValues value = jsonToValues(directory, item);
				values.add(value);
			}
		}
		// Every existing favorites row is removed; the backup replaces them rather than merging.
		resolver.delete(FavoritesContract.getContentUri(false), null, null);
		
		Map idMap = new HashMap<Integer, Integer>();
		// Rows whose container is still waiting to be inserted go back on the queue until their
		// parent gets its new id. Rows whose parent never arrives are dropped.
		int requeued = 0;
		// requeued counts back-to-back requeues and is reset by each insert. Example: queue
		// [A(container 5), B(_id 5, container -100)]: A is requeued (requeued 1, size 2), B is
		// inserted and maps 5 to its new id, then A is inserted under that id. When requeued
		// reaches the queue size, every remaining row has waited once with no insert between, and
		// the loop stops.
		while (!values.isEmpty()) {
			ContentValues value = (ContentValues) values.poll();
			Integer itemType = value.getAsInteger("itemType");
			
			// Types 0 and 1 carry an intent; rows whose intent no longer resolves are skipped, and
			// any row placed in them never finds its container.
			if (itemType.equals(0) || itemType.equals(1)) {
				if (!isIntentResolvable(context, value.getAsString("intent")))
					continue;
			}
				
			int containerId = value.getAsInteger("container");
			// Items whose container is not inserted yet are queued again
			if (containerId <= 0 || idMap.containsKey(containerId)) {
				// A container above zero is the old _id of another row, so it is rewritten to that
				// row's new id.
				if (containerId > 0) {
					value.put("container", (Integer) idMap.get(containerId));
				}
				
				Integer type = value.getAsInteger("itemType");
				if (type.equals(4)) {
					String className = value.getAsString("widgetClassName");
					String packageName = value.getAsString("widgetPackageName");
				}
				
				// The widget names come from AppWidgetProviderInfo at export, not from the table,
				// and are stripped before the insert.
				if (value.containsKey("widgetClassName")) {
					value.remove("widgetClassName");
				}
				
				if (value.containsKey("widgetPackageName")) {
					value.remove("widgetPackageName");
				}
				
				// The old _id is removed so the provider assigns a fresh one; the id parsed from
				// the returned Uri becomes the map value.
				int id = value.getAsInteger("_id");
				value.remove("_id");
				Uri uri = resolver.insert(FavoritesContract.getContentUri(false), value);
				idMap.put(id, Long.valueOf(ContentUris.parseId(uri)).intValue());
				requeued = 0;
			} else {
				values.add(value);
				requeued++;
				if (requeued >= values.size()) {
					break;
				}
			}
		}
		
		return idMap;
	}
	
	/**
	 * True for the launcher's custom shortcut action or for any intent that PackageManager
	 * resolves to an activity; a malformed URI gives false.
	 */
	private static boolean isIntentResolvable(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean result = false;
		try {
			Intent intent = Intent.parseUri(uri, 0);
			if (intent == null || !"net.renrira.launcher.custom_shortcut_action".equals(intent.getAction())) {
				result = (pm.resolveActivity(intent, 0) != null);
			} else {
				result = true;
			}
		} catch (URISyntaxException e) {}
		
		return result;
	}
	
	/**
	 * Keeps entries whose key is a skin key or matches an allowed prefix, and records file name,
	 * key, value and value class.
	 */
	private static void collectPreferences(JSONArray prefArray, SharedPreferences pref, String name) throws JSONException {
		Map values = pref.getAll();
		
		SkinIdUtils skinUtils = new SkinIdUtils();
		
		for (Iterator iterator = values.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			boolean isSkinKey = SkinIdUtils.isSkinKey(key);
			
			if (isSkinKey || isAllowedKey(key)) {
				JSONObject json = new JSONObject();
				json.put("filename", name);
				json.put("name", key);
				json.put("value", entry.getValue());
				// A null value gets no "class", and restorePreferences skips entries without one,
				// so null preferences are not restored.
				if (entry.getValue() != null)
					json.put("class", entry.getValue().getClass().getName());
				prefArray.put(json);
			}
		}
	}
	
	/**
	 * Matches by prefix; an empty list or a null list admits nothing.
	 */
	private static boolean isAllowedKey(String key) {
		if (allowedKeys != null) {
			Iterator iterator = allowedKeys.iterator();
			String prefix;
			
			while (iterator.hasNext()) {
				prefix = (String) iterator.next();
				if (key.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An empty array changes nothing, not even the transformation keys. Otherwise all edits
	 * collect in two editors and are committed together at the end.
	 */
	private static void restorePreferences(File preferenceFile, Map resourceIDMap, Context context) throws IOException, JSONException {
		String json = FileUtils2.readString(preferenceFile);
		JSONArray array = new JSONArray(json);
		
		SkinIdUtils utils = new SkinIdUtils();
		if (array.length() > 0) {
			SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences launcherPref = context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor defaultSE = defaultPref.edit();
			SharedPreferences.Editor launcherSE = launcherPref.edit();
			// Clears every "pref_key_transformation*" key in both files before the backed-up
			// values are written.
			clearTransformationPrefs(defaultPref, defaultSE);
			clearTransformationPrefs(launcherPref, launcherSE);
			for (int loop = 0; loop < array.length(); loop ++) {
				String name, valueClass;
				boolean isSkinKey;
				SharedPreferences.Editor editor;
				
				JSONObject json2 = array.getJSONObject(loop);
				// Entries without "class" or "value" are skipped.
				if (!json2.has("class") || !json2.has("value")) {
					continue;
				}
				
				valueClass = json2.getString("class");
				// Only "default" goes to the default preferences; a missing or other file name
				// goes to launcher_preferences.
				if (json2.has("filename") && json2.getString("filename").equals("default")) {
					editor = defaultSE;
				} else {
					editor = launcherSE;
				}
				
				name = json2.getString("name");
				isSkinKey = SkinIdUtils.isSkinKey(name);
				// Skin keys are renamed through the id map, and an empty result drops the entry;
				// other keys must pass the same prefix check as at export.
				if (isSkinKey) {
					name = SkinIdUtils.resolveSkinName(resourceIDMap, name);
					if (TextUtils.isEmpty(name))
						continue;
				} else if (!isAllowedKey(name)) {
					continue;
				}
				
				// Chooses the setter by the recorded class name; any other class, such as a string
				// set, is ignored.
				if (Boolean.class.getName().equals(valueClass)) {
					editor.putBoolean(name, json2.getBoolean("value"));
				} else if (Integer.class.getName().equals(valueClass)) {
					editor.putInt(name, json2.getInt("value"));
				} else if (Long.class.getName().equals(valueClass)) {
					editor.putLong(name, json2.getLong("value"));
				} else if (String.class.getName().equals(valueClass)) {
					editor.putString(name, json2.getString("value"));
				} else if (Float.class.getName().equals(valueClass)) {
					// JSON holds the number as a double, so it is read as one and narrowed back to
					// float.
					Double doubleVal = json2.getDouble("value");
					float floatValue = doubleVal.floatValue();
					editor.putFloat(name, floatValue);
				}
			}
			
			defaultSE.commit();
			launcherSE.commit();
		}
	}
	
	/**
	 * Only marks the removals in editor; they take effect when the caller commits.
	 */
	private static void clearTransformationPrefs(SharedPreferences pref, SharedPreferences.Editor editor) {
		Map values = pref.getAll();
		for (Iterator elemEntry = values.entrySet().iterator(); elemEntry.hasNext();) {
			Map.Entry entry = (Map.Entry) elemEntry.next();
			if (((String)entry.getKey()).startsWith("pref_key_transformation")) {
				editor.remove((String)entry.getKey());
			}
		}
	}
	
	/**
	 * Reads columns through the precomputed indexes. For a null string column, JSONObject.put
	 * drops the key, which jsonToValues turns back into null through optString's fallback.
	 */
	private static JSONObject itemToJson(File directory, AppWidgetManager widgetManager, Cursor cursor, FavoritesColumnIndexes columns) throws IOException, JSONException {
		JSONObject json = new JSONObject();
		FileOutputStream out = null;
		
		int itemType = cursor.getInt(columns.itemTypeColumn);
		int appWidgetId = cursor.getInt(columns.appWidgetIdColumn);
		int id = cursor.getInt(columns.idColumn);
		
		json.put("itemType", itemType);
		json.put("appWidgetId", appWidgetId);
		
		// Type 4 rows also record the widget provider's package and class, but only when the
		// manager still knows that widget id.
		if (itemType == 4) {
			AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(appWidgetId);
			if (info != null) {
				String packageName = info.provider.getPackageName();
				json.put("widgetPackageName", packageName);
				String nativeClassName = info.provider.getClassName();
				json.put("widgetClassName", nativeClassName);
			}
		}
		
		json.put("container", cursor.getInt(columns.containerColumn));
		json.put("_id", id);
		
		json.put("intent", cursor.getString(columns.intentColumn));
		json.put("screen", cursor.getInt(columns.screenColumn));
		json.put("title", cursor.getString(columns.titleColumn));
		json.put("uri", cursor.getString(columns.uriColumn));
		json.put("spanX", cursor.getInt(columns.spanXColumn));
		json.put("spanY", cursor.getInt(columns.spanYColumn));
		json.put("cellX", cursor.getInt(columns.cellXColumn));
		json.put("cellY", cursor.getInt(columns.cellYColumn));
		json.put("iconPackage", cursor.getString(columns.iconPackageColumn));
		
		json.put("displayMode", cursor.getInt(columns.displayModeColumn));
		json.put("iconResource", cursor.getString(columns.iconResourceColumn));
		json.put("iconType", cursor.getInt(columns.iconTypeColumn));

		// The icon is written to icon_<id> in directory, the name jsonToValues later looks for.
		byte[] data = cursor.getBlob(columns.iconColumn);
		if (data != null) {
			try {
				File file = new File(directory, "icon_" + id);
				out = new FileOutputStream(file);
				StreamUtils.writeBytes(data, out);
			} finally {
				if (out != null)
					StreamUtils.closeQuietly(out);
			}
		}
		
		return json;
	}
	
	/**
	 * Reverses itemToJson: required numbers use getInt and throw when absent, while optional
	 * strings fall back to null, except title, which falls back to "".
	 */
	private static ContentValues jsonToValues(File tempDirectory, JSONObject json) throws IOException, JSONException {
		FileInputStream in = null;
		ContentValues values = new ContentValues();
		int itemType = json.getInt("itemType");
		int id = json.getInt("_id");
		
		values.put("itemType", itemType);
		values.put("_id", id);
		values.put("container", json.getInt("container"));
		values.put("intent", json.optString("intent", null));
		
		values.put("screen", json.getInt("screen"));
		values.put("title", json.optString("title"));
		values.put("uri", json.optString("uri", null));
		values.put("spanX", json.getInt("spanX"));
		values.put("spanY", json.getInt("spanY"));
		values.put("cellX", json.getInt("cellX"));
		values.put("cellY", json.getInt("cellY"));
		values.put("iconPackage", json.optString("iconPackage", null));
		values.put("displayMode", json.getInt("displayMode"));
		values.put("iconResource", json.optString("iconResource", null));
		values.put("iconType", json.getInt("iconType"));
		values.put("appWidgetId", json.getInt("appWidgetId"));
		
		if (json.has("widgetClassName")) {
			values.put("widgetClassName", json.optString("widgetClassName", null));
		}
		
		if (json.has("widgetPackageName")) {
			values.put("widgetPackageName", json.optString("widgetPackageName", null));
		}
		
		// A row without this file gets no icon value.
		File icon = new File(tempDirectory, "icon_" + id);
		if (icon.exists()) {
			try {
				in = new FileInputStream(icon);
				byte[] data = StreamUtils.readBytes(in);
				values.put("icon", data);
			} finally {
				StreamUtils.closeQuietly(in);
			}
		}
		
		return values;
	}
}
