/*
 * Has two separate jobs. refresh groups the drawer's apps into five buckets by launch count,
 * deriving four halving ranges from the highest count plus a last bucket for everything below
 * them, and writes the matching labels and lower limits at the same time. The static helpers move
 * home-screen items from another launcher: findHomeApps lists other home activities whose
 * favorites provider answers a query, startMigration opens a confirmation or selection dialog
 * whose listener classes carry on, and migrateFavorites copies the chosen launcher's favorites
 * into this launcher's table and reloads the model. labels and limits hold meaning only after the
 * first refresh.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renrira.launcher.DrawerAppsList;
import net.renrira.launcher.LauncherApplication;
import net.renrira.launcher.R;

public class FrequencySection implements PageDataSource {
    private DrawerAppsList appsList;
    private String[] labels;
    /**
     * Lower bound of each bucket, filled by refresh: an app goes into the first bucket whose limit
     * its count reaches.
     */
    private long[] limits;
    private List[] buckets;
    private ArrayList apps;

    public FrequencySection() {
    }

    /**
     * The same adapter is given to the click listener so it can map a tapped row back to an entry
     * of list.
     */
    static void showMigrateDialog(Context context, Handler handler,
            ProgressDialog dialog, List list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        MigrateListAdapter adapter = new MigrateListAdapter(context, list);
        builder.setTitle(R.string.settings_home_migrate_multi_select);
        builder.setAdapter(adapter,
                new MigrateClickListener(adapter, context, handler, dialog));
        builder.show();
    }

    /**
     * With needPromt set, one MigrateConfirmListener handles both the yes and no buttons;
     * otherwise the selection dialog opens at once. Any Throwable is logged and swallowed, so the
     * caller gets no failure signal.
     */
    public static void startMigration(Context context, Handler handler, ProgressDialog dialog,
            List list, boolean needPromt) {
        try {
            if (needPromt) {
                MigrateConfirmListener confirmListener = new MigrateConfirmListener(
                        context, handler, dialog, list);
                LauncherUtils
                        .showTwoButtonDialog(
                                context,
                                context.getString(R.string.settings_home_migrate_promt_title),
                                context.getString(R.string.settings_home_migrate_promt_message),
                                context.getString(android.R.string.yes),
                                confirmListener,
                                context.getString(android.R.string.no),
                                confirmListener);
            } else {
                showMigrateDialog(context, handler, dialog, list);
            }
        } catch (Throwable ex) {
            Log.e("Launcher.HomeMigrateManager", "Unexpected error.", ex);
        }
    }

    public static List findHomeApps(Context context) {
        PackageManager pm = context.getPackageManager();
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        // Every activity answering MAIN with the HOME category, this launcher included, before the
        // filter below removes some of them.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(homeIntent, 0);
        List homeApps = new ArrayList();
        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName;
            // Skip this launcher itself and launchers without readable favorites
            if (context.getPackageName().equals(packageName)
                    || !hasFavorites(context, packageName))
                continue;
            LauncherAppInfo appInfo = new LauncherAppInfo();
            appInfo.componentName = new ComponentName(packageName, info.activityInfo.name);
            // Caches the icon so the migration list can draw each candidate.
            app.getIconCache().cacheIcon(appInfo, info);
            homeApps.add(appInfo);
        }

        return homeApps;
    }

    static Cursor queryFavorites(ContentResolver resolver, String packageName) {
        Uri favoritesContentUri = Uri.parse((new StringBuilder()).append("content://")
                .append(packageName).append(".settings/favorites?notify=false").toString());
        return resolver.query(favoritesContentUri, null, null, null, null);
    }

    static Cursor queryFavoritesFallback(ContentResolver resolver,
            String packageName) {
        Cursor cursor = queryFavorites(resolver, packageName);
        // The second query runs only for that exact package and only when the first returned no
        // cursor; the result may still be null.
        if (cursor == null && packageName.equals("com.android.launcher")) {
            cursor = queryFavorites(resolver, "com.android.launcher2");
            if (cursor != null)
                return cursor;
        }
        return cursor;
    }

    /**
     * Returns true when a favorites cursor could be obtained for the package, and false when none
     * came back or anything threw, for example when the package context cannot be created. The
     * cursor serves only as a probe and is closed in the finally block on every path.
     */
    static boolean hasFavorites(Context context,
            String packageName) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            Context targetCtx = context.createPackageContext(packageName, 0);
            ContentResolver resolver = targetCtx.getContentResolver();
            cursor = queryFavoritesFallback(resolver, packageName);
            if (cursor == null) {
                Log.e("Launcher.HomeMigrateManager",
                        (new StringBuilder())
                                .append("No favorites content for package: ")
                                .append(packageName).toString());
                return flag;
            } else {
                flag = true;
                return flag;
            }
        } catch (Throwable te) {
            return flag;
        } finally {
            if (null != cursor)
                cursor.close();
        }
    }

    /**
     * Copies the home screen items of another launcher into this one.
     * Returns 0 on success, 1 if there was nothing to migrate, 2 if every item
     * would land beyond the last screen and 3 if some items were left out.
     */
    static int migrateFavorites(Context context, LauncherAppInfo source)
            throws android.content.pm.PackageManager.NameNotFoundException {
        String packageName = source.componentName.getPackageName();
        List newFavorites = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        // Columns and rows come from the home layout pair and are swapped when LauncherEnv.enabled
        // is set; they limit which existing items count as occupying a screen.
        int cellCols = !LauncherEnv.enabled ? LauncherPreferences.getHomeLayout(context)[0]
                : LauncherPreferences.getHomeLayout(context)[1];
        int cellRows = !LauncherEnv.enabled ? LauncherPreferences.getHomeLayout(context)[1]
                : LauncherPreferences.getHomeLayout(context)[0];
        int maxScreenOfExists = -1;
        Cursor cursor = null;
        try {
            // Finds the highest screen used by this launcher's items that lie inside the current
            // grid, leaving out container -101. maxScreenOfExists stays -1 when no row matches, so
            // screenOffset becomes 0.
            cursor = resolver.query(FavoritesContract.getContentUri(false),
                    new String[] {
                        "max(screen)"
                    },
                    (new StringBuilder())
                            .append("container<>-101 and cellX<").append(cellCols)
                            .append(" and cellY<").append(cellRows).toString(), null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0))
                maxScreenOfExists = cursor.getInt(0);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        // Migrated items start on the screen after the last occupied one; for example, a maximum
        // of 2 gives screenOffset 3.
        int screenOffset = maxScreenOfExists + 1;
        Map entryAggr = new HashMap();
        Set folderIds = new HashSet();
        ContentResolver sourceResolver;
        try {
            Context sourceCtx = context.createPackageContext(packageName, 0);
            sourceResolver = sourceCtx.getContentResolver();
            cursor = queryFavoritesFallback(sourceResolver, packageName);
            if (cursor == null) {
                Log.e("Launcher.HomeMigrateManager",
                        (new StringBuilder())
                                .append("No favorites content for package: ")
                                .append(packageName).toString());
                int i = 1;
                return i;
            }
            FavoritesColumnIndexes indexes = new FavoritesColumnIndexes(cursor, false);
            Set idsOfFavorites = new HashSet();
            // Reads each source row and keeps item types 0, 1 and 2 whose container is -100 or
            // positive. Rows with a positive container are also grouped per container in
            // entryAggr, which later serves as the contents of the folder with that id.
            do {
                if (!cursor.moveToNext())
                    break;
                Map values = new HashMap();
                // _id is stored as a Long, while container, screen and itemType are stored as
                // Integers; the casts further down rely on these types.
                long id = cursor.getLong(indexes.idColumn);
                int itemType = cursor.getInt(indexes.itemTypeColumn);
                if ((itemType == 1 || itemType == 0 || itemType == 2)) {
                    int container = cursor.getInt(indexes.containerColumn);
                    if (container > 0 || container == -100) {
                        values.put("itemType", itemType);
                        values.put("container", container);
                        values.put("_id", id);
                        values.put("intent", cursor.getString(indexes.intentColumn));
                        values.put("screen", cursor.getInt(indexes.screenColumn));
                        values.put("title", cursor.getString(indexes.titleColumn));
                        values.put("uri", cursor.getString(indexes.uriColumn));
                        values.put("spanX", cursor.getInt(indexes.spanXColumn));
                        values.put("spanY", cursor.getInt(indexes.spanYColumn));
                        values.put("cellX", cursor.getInt(indexes.cellXColumn));
                        values.put("cellY", cursor.getInt(indexes.cellYColumn));
                        values.put("iconPackage", cursor.getString(indexes.iconPackageColumn));
                        values.put("displayMode", cursor.getInt(indexes.displayModeColumn));
                        values.put("iconResource", cursor.getString(indexes.iconResourceColumn));
                        values.put("iconType", cursor.getInt(indexes.iconTypeColumn));
                        values.put("icon", cursor.getBlob(indexes.iconColumn));
                        if (container > 0) {
                            List folderEntries = (List) entryAggr.get(container);
                            if (folderEntries == null) {
                                folderEntries = new ArrayList();
                                entryAggr.put(container, folderEntries);
                            }
                            folderEntries.add(values);
                        }
                        if (itemType == 2)
                            folderIds.add(0 + (int) id);
                    } else {
                        values = null;
                    }
                } else {
                    values = null;
                }
                if (null == values)
                    continue;
                // Keep only one item per cell position
                String uid = (new StringBuilder())
                        .append(values.get("container")).append("-")
                        .append(values.get("screen")).append("-")
                        .append(values.get("cellX")).append("-")
                        .append(values.get("cellY")).toString();
                // The first row for a key wins. Later rows with the same container, screen and
                // cell are dropped here, although rows inside folders were already added to
                // entryAggr above.
                if (!idsOfFavorites.contains(uid)) {
                    idsOfFavorites.add(uid);
                    newFavorites.add(values);
                }
            } while (true);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        // Tracks the lowest screen among top-level items so the source's first used screen maps to
        // screenOffset. In the same pass, entries whose positive container is not a known folder
        // id are removed together with their entryAggr group.
        int minScreenOfNew = 0x7fffffff;
        Iterator entryIt = newFavorites.iterator();
        do {
            if (!entryIt.hasNext())
                break;
            Map entry = (Map) entryIt.next();
            int container = ((Integer) entry.get("container")).intValue();
            if (container <= 0) {
                int screen = ((Integer) entry.get("screen")).intValue();
                if (screen < minScreenOfNew)
                    minScreenOfNew = screen;
            } else if (!folderIds.contains(container)) {
                entryIt.remove();
                entryAggr.remove(container);
            }
        } while (true);
        if (newFavorites.isEmpty())
            return 1;
        // Items that would land on screen 9 or later are left out, folders with their contents
        List favoritesToMove = new ArrayList();
        for (Iterator iterator1 = newFavorites.iterator(); iterator1.hasNext();) {
            Map entry = (Map) iterator1.next();
            // Shifts each screen so the source's lowest screen lands on screenOffset. Example:
            // minScreenOfNew 1 and screenOffset 3 turn source screens 1, 4 and 7 into 3, 6 and 9,
            // and the item on 9 is left out.
            int screen = ((Integer) entry.get("screen")).intValue()
                    - minScreenOfNew + screenOffset;
            if (screen >= 9) {
                favoritesToMove.add(entry);
                // A folder that is left out takes its grouped contents with it, so no inserted
                // item points at a folder that is never inserted.
                if (((Integer) entry.get("itemType")).intValue() == 2) {
                    int folderId = (int) ((Long) entry.get("_id")).longValue();
                    List folderEntries = (List) entryAggr.get(folderId);
                    if (null != folderEntries && !folderEntries.isEmpty())
                        favoritesToMove.addAll(folderEntries);
                }
            } else {
                // The entry map is rewritten in place, so later passes and insertFavorite see the
                // shifted screen.
                entry.put("screen", screen);
            }
        }

        int resultCode;
        if (!favoritesToMove.isEmpty())
            resultCode = 1;
        else
            resultCode = 0;
        Iterator iterator3 = favoritesToMove.iterator();
        do {
            if (!iterator3.hasNext())
                break;
            Map entry = (Map) iterator3.next();
            // List.remove uses map equality and removes the first entry whose keys and values
            // match.
            newFavorites.remove(entry);
        } while (true);
        if (newFavorites.isEmpty())
            return 2;
        try {
            String where = (new StringBuilder())
                    .append("container<>-101 and screen>=").append(screenOffset)
                    .toString();
            // Clears rows on screens at or after screenOffset, except those in container -101,
            // before the new items are written. The resolver was obtained from the source package
            // context, but the URI selects the provider, so the call still targets
            // FavoritesContract.
            sourceResolver.delete(FavoritesContract.getContentUri(false), where, null);
            // Folders first, so their contents can point at the new folder ids
            Iterator iterator4 = newFavorites.iterator();
            do {
                if (!iterator4.hasNext())
                    break;
                Map entry = (Map) iterator4.next();
                if (entry.get("itemType").equals(2)) {
                    // _id is removed so the provider assigns a new one. The old id still finds the
                    // folder's contents in entryAggr, whose container values are then rewritten to
                    // the new id.
                    long folderId = ((Long) entry.remove("_id")).longValue();
                    int newId = insertFavorite(sourceResolver, entry);
                    List folderEntries = (List) entryAggr.get((int) folderId);
                    if (folderEntries != null) {
                        // The put in the update clause is the whole loop body: each content
                        // entry's container becomes newId.
                        for (Iterator iterator5 = folderEntries.iterator(); iterator5
                                .hasNext(); ((Map) iterator5.next()).put("container",
                                        newId))
                            ;
                    }
                }
            } while (true);
            // The second pass inserts every non-folder item, including folder contents that now
            // carry the new folder ids. Inserting them before their folders would leave them
            // pointing at the source's ids.
            iterator4 = newFavorites.iterator();
            do {
                if (!iterator4.hasNext())
                    break;
                Map entry = (Map) iterator4.next();
                if (!entry.get("itemType").equals(2)) {
                    entry.remove("_id");
                    insertFavorite(sourceResolver, entry);
                }
            } while (true);
        } finally {
            // Reloads the launcher model even when a delete or insert throws, so the home screen
            // shows whatever was written.
            LauncherApplication app = (LauncherApplication) context
                    .getApplicationContext();
            app.getLauncherModel().startLoaderWithCallback(context, false, null, true, false, false);
        }
        // A resultCode of 1 here means some entries were left out, which is reported as 3.
        return resultCode != 0 ? 3 : 0;
    }

    /**
     * Copies each map entry into ContentValues according to its runtime type. Null values and
     * values of any other type are skipped, since instanceof is false for them. Returns the new
     * row id read from the second path segment of the returned URI, so favorites/42 gives 42; this
     * relies on the provider returning that shape.
     */
    static int insertFavorite(ContentResolver cr,
            Map favorite) {
        ContentValues cv = new ContentValues();
        Iterator iterator = favorite.entrySet().iterator();
        do {
            if (!iterator.hasNext())
                break;
            java.util.Map.Entry next = (java.util.Map.Entry) iterator.next();
            if (next.getValue() instanceof Boolean) {
                cv.put((String) next.getKey(), (Boolean) next.getValue());
            } else if (next.getValue() instanceof Byte) {
                cv.put((String) next.getKey(), (Byte) next.getValue());
            } else if (next.getValue() instanceof byte[]) {
                cv.put((String) next.getKey(), (byte[]) next.getValue());
            } else if (next.getValue() instanceof Double) {
                cv.put((String) next.getKey(), (Double) next.getValue());
            } else if (next.getValue() instanceof Float) {
                cv.put((String) next.getKey(), (Float) next.getValue());
            } else if (next.getValue() instanceof Integer) {
                cv.put((String) next.getKey(), (Integer) next.getValue());
            } else if (next.getValue() instanceof Long) {
                cv.put((String) next.getKey(), (Long) next.getValue());
            } else if (next.getValue() instanceof Short) {
                cv.put((String) next.getKey(), (Short) next.getValue());
            } else if (next.getValue() instanceof String) {
                cv.put((String) next.getKey(), (String) next.getValue());
            }
        } while (true);
        Uri dbUri = cr.insert(FavoritesContract.getContentUri(false), cv);
        return Integer.parseInt((String) dbUri.getPathSegments().get(1));
    }

    public FrequencySection(DrawerAppsList appsList, ArrayList apps) {
        this.appsList = appsList;
        // Five slots: four launch-count ranges and a final bucket for counts below them.
        labels = new String[5];
        limits = new long[5];
        buckets = new List[5];
        this.apps = apps;
        for (int i = 0; i < buckets.length; i++)
            buckets[i] = new ArrayList();
    }

    @Override
    public final void refresh() {
        for (int i = 0; i < buckets.length; i++)
            buckets[i].clear();

        ArrayList apps1 = apps;
        int N = apps1.size();
        // Highest launch count across all apps; it stays 0 for an empty list, which gives the
        // minimum limit of 20.
        long highestCount = 0L;
        for (int i = 0; i < N; i++) {
            LauncherAppInfo appInfo = (LauncherAppInfo) apps1.get(i);
            if (appInfo.calledNum > highestCount)
                highestCount = appInfo.calledNum;
        }

        // Round the highest count up to its leading digit, at least 20
        long limit;
        if (highestCount <= 20L) {
            limit = 20L;
        } else {
            // Counts the decimal digits, then rounds up to a multiple of the leading power of ten.
            // Example: 345 has 3 digits, so pow is 100, n is 3 and the remainder is nonzero,
            // giving limit = (3 + 1) * 100 = 400. The value 300 gives exactly 300, and 21 gives
            // 30.
            int digits = 0;
            long t = highestCount;
            do {
                t /= 10L;
                digits++;
                if (t == 0L) {
                    long pow = 1L;
                    for (int j = 0; j < digits - 1; j++)
                        pow *= 10L;

                    long n = highestCount / pow;
                    long residual = highestCount % pow != 0L ? 1 : 0;
                    limit = residual + n;
                    limit *= pow;
                    break;
                }
            } while (true);
        }
        // Builds four halving ranges. With limit 400 the labels are 400-200, 199-100, 99-50 and
        // 49-1, and the limits are 200, 100, 50 and 1. With limit 20 the ranges are 20-10, 9-5,
        // 4-2 and a single "1", because a range whose ends are equal shows one number.
        for (int i = 0; i < 4; i++) {
            // The first range includes the limit itself; each later one starts one below the
            // previous upper bound, so the ranges do not overlap.
            long lower = i != 0 ? limit - 1L : limit;
            long upper = i != 3 ? limit / 2L : 1L;
            labels[i] = new StringBuilder()
                    .append(lower != upper ? (new StringBuilder()).append(lower).append("-")
                            .append(upper).toString() : (new StringBuilder()).append("")
                            .append(lower).toString())
                    .append(appsList.getContext().getString
                            (R.string.drawer_apps_called_num_time))
                    .toString();
            limit /= 2L;
            limits[i] = upper;
        }

        labels[4] = appsList.getContext().getString
                (R.string.drawer_apps_called_num_zero);
        // Long.MIN_VALUE lets every count, zero included, stop at bucket 4 at the latest.
        limits[4] = Long.MIN_VALUE;
        for (int i = 0; i < N; i++) {
            LauncherAppInfo appInfo = (LauncherAppInfo) apps1.get(i);
            long calledCount = appInfo.calledNum;
            int sectionIndex = 0;
            // Walks the limits from the highest and stops at the first one the count reaches.
            // Example with limits 200, 100, 50 and 1: a count of 150 goes to bucket 1, and 0 goes
            // to bucket 4.
            do {
                if (sectionIndex >= labels.length) {
                    sectionIndex = 0;
                    break;
                }
                if (calledCount >= limits[sectionIndex])
                    break;
                sectionIndex++;
            } while (true);
            buckets[sectionIndex].add(appInfo);
        }
    }

    @Override
    public final String[] getTitles() {
        return labels;
    }

    @Override
    public final List[] getItems() {
        return buckets;
    }

    @Override
    public final int getColumnCount() {
        return R.drawable.drawer_apps_frequence;
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }

    @Override
    public final int getPageCount() {
        return R.integer.frequence_text_size;
    }
}
