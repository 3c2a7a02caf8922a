/*
 * Loads the launcher's stored state on a worker thread and hands it to the callbacks as ordered
 * tasks. run reads the favorites table into home-screen items, folders and widgets. It then reads
 * the applications table and merges it with the installed launcher activities, and finally reads
 * the hidden-app list. Each result is sent through post, which uses the handler or, when there is
 * none, the model's loader cache. cancel sets stopped, which stops reading and skips the Bind
 * tasks not yet posted; tryGetCallbacks reports whether the captured callbacks are still current.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.LauncherModel;

/**
 * Loads the favorites (home screen), the applications (drawer) and the hidden-app list on the
 * model's worker thread, then posts the Bind* tasks to the callbacks.
 */
public final class LoaderTask implements Runnable {
    private final LauncherModel model;
    private final Context context;
    private final boolean forceReload;
    private final Handler callbackHandler;
    private final boolean loadWorkspace;
    private final boolean loadApps;
    /**
     * volatile so that a cancel from another thread is seen by the loops in run; nothing here sets
     * it back to false.
     */
    private volatile boolean stopped;

    public LoaderTask(LauncherModel model, Context context, boolean forceReload, Handler handler,
            boolean loadWorkspace, boolean loadApps) {
        this.model = model;
        this.context = context;
        this.forceReload = forceReload;
        this.callbackHandler = handler;
        this.loadWorkspace = loadWorkspace;
        this.loadApps = loadApps;
    }

    public final void cancel() {
        stopped = true;
    }

    public final boolean isForceReload() {
        return forceReload;
    }

    public final Handler getCallbackHandler() {
        return callbackHandler;
    }

    public final Context getContext() {
        return context;
    }

    public final void dump() {
        Log.d("Launcher.Model", "mLoaderTask.mContext=" + context);
        Log.d("Launcher.Model", "mLoaderTask.mStopped=" + stopped);
    }

    /**
     * The callbacks captured when a bind task was made, or null when this task was cancelled or
     * the model has other callbacks by now.
     */
    public final LauncherCallbacks tryGetCallbacks(LauncherCallbacks oldCallbacks) {
        // Runs under the model's lock, the same lock run takes to clear the model's loader task,
        // so the stopped flag and the current callbacks are read together.
        synchronized (LauncherModel.getLock(model)) {
            if (stopped || LauncherModel.getCallbacks(model) == null) {
                return null;
            }
            LauncherCallbacks callbacks = (LauncherCallbacks) LauncherModel.getCallbacks(model).get();
            // A bind task made for one callbacks object must not run against a newer one. Any
            // change of the current callbacks since capture, or an empty reference, gives null.
            if (callbacks != oldCallbacks || callbacks == null) {
                Log.w("Launcher.Model", "no mCallbacks");
                return null;
            }
            return callbacks;
        }
    }

    private void post(Runnable r) {
        // Without a handler, tasks go to the model's loader cache instead of running.
        if (callbackHandler != null) {
            callbackHandler.post(r);
        } else {
            LauncherModel.getLoaderCache(model).enqueue(r);
        }
    }

    public final void run() {
        // With no current callbacks nothing is loaded or bound, but the steps from mAppsLoaded
        // onward still run.
        LauncherCallbacks callbacks = (LauncherCallbacks) LauncherModel.getCallbacks(model).get();
        if (callbacks != null) {
            if (loadWorkspace) {
                loadAndBindWorkspace(callbacks);
            }
            // Apps are loaded only if the workspace pass did not end in a cancel.
            if (loadApps && !stopped) {
                loadAndBindApps(callbacks);
            }
            // Queued after every bind posted above, so on a handler it runs after them; it is
            // posted even after a cancel.
            post(new GarbageCollectTask(this));
        }
        // Set even when nothing was loaded, so the deferred package tasks run in every case.
        model.mAppsLoaded = true;
        model.runDeferredPackageTasks();
        synchronized (LauncherModel.getLock(model)) {
            // Clears the model's loader task only while it is still this one; a newer task that
            // replaced it is left in place.
            if (LauncherModel.getLoaderTask(model) == this) {
                LauncherModel.clearLoaderTask(model, this);
            }
        }
    }

    /**
     * Reads every favorites row, then posts the binds for the home screen.
     */
    private void loadAndBindWorkspace(LauncherCallbacks callbacks) {
        ContentResolver resolver = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        ArrayList items = new ArrayList();
        ArrayList appWidgets = new ArrayList();
        ArrayList widgetViews = new ArrayList();
        HashMap folders = new HashMap();
        // With a null query result, nothing is read or bound for the workspace.
        Cursor c = resolver.query(FavoritesContract.getContentUri(false), null, null, null, null);
        if (c == null) {
            return;
        }
        try {
            FavoritesColumnIndexes ci = new FavoritesColumnIndexes(c);
            // Checked before each row, so a cancel stops the read after the current row.
            while (!stopped && c.moveToNext()) {
                try {
                    int itemType = c.getInt(ci.itemTypeColumn);
                    long container = c.getLong(ci.containerColumn);
                    ItemInfo2 item;
                    switch (itemType) {
                    // Type 0 builds an app and type 1 a shortcut. Both need a parsable intent, and
                    // a row whose info cannot be built is skipped.
                    case 0:
                    case 1: {
                        Intent intent = Intent.parseUri(c.getString(ci.intentColumn), 0);
                        ShortcutItemInfo info;
                        if (itemType == 0) {
                            info = model.createAppInfoFromCursor(pm, intent, context, c,
                                    ci.iconColumn, ci.titleColumn);
                        } else {
                            info = LauncherModel.createShortcutInfo(model, c, intent, context,
                                    ci.iconTypeColumn, ci.iconPackageColumn, ci.iconResourceColumn,
                                    ci.iconColumn, ci.titlePackageColumn, ci.titleResourceColumn,
                                    ci.titleColumn);
                        }
                        if (info == null) {
                            continue;
                        }
                        info.intent = intent;
                        item = info;
                        // A positive container puts the item in that folder's entry list only, not
                        // in items, and its spans are not read.
                        if (container > 0L) {
                            info.id = c.getLong(ci.idColumn);
                            info.container = container;
                            info.cellX = c.getInt(ci.cellXColumn);
                            info.cellY = c.getInt(ci.cellYColumn);
                            info.screen = c.getInt(ci.screenColumn);
                            LauncherModel.getContainer(folders, container).addEntry(info);
                            continue;
                        }
                        break;
                    }
                    case 2: {
                        // The folder's own row and the items inside it look up the same map entry,
                        // keyed by the folder's id.
                        FolderInfo folder = LauncherModel.getContainer(folders, c.getLong(ci.idColumn));
                        folder.title = c.getString(ci.titleColumn);
                        item = folder;
                        break;
                    }
                    case 4: {
                        LauncherAppWidgetItem widget = new LauncherAppWidgetItem(c.getInt(ci.appWidgetIdColumn));
                        appWidgets.add(widget);
                        item = widget;
                        break;
                    }
                    case 5: {
                        WidgetItem widget = new WidgetItem(c.getInt(ci.appWidgetIdColumn));
                        widgetViews.add(widget);
                        item = widget;
                        break;
                    }
                    // A row of any other type is skipped.
                    default:
                        continue;
                    }
                    item.id = c.getLong(ci.idColumn);
                    item.container = container;
                    item.screen = c.getInt(ci.screenColumn);
                    item.cellX = c.getInt(ci.cellXColumn);
                    item.cellY = c.getInt(ci.cellYColumn);
                    item.spanX = c.getInt(ci.spanXColumn);
                    item.spanY = c.getInt(ci.spanYColumn);
                    // Widgets stay out of items; they are bound from their own lists after the
                    // folders.
                    if (itemType == 0 || itemType == 1 || itemType == 2) {
                        items.add(item);
                    }
                } catch (Exception e) {
                    // A failing row, such as one with a bad intent string, is logged and skipped;
                    // the rest still load.
                    Log.w("Launcher.Model", "Desktop items loading interrupted:", e);
                }
            }
        } finally {
            // Closed whatever happens, including a failure while reading the column indexes.
            c.close();
        }
        // A cancel during the read posts none of the binds.
        if (stopped) {
            return;
        }
        // Posts go out in this order: start, item ranges, folders, app widgets, widget views,
        // finish; a handler runs them in that order.
        post(new StartBindingTask(this, callbacks));
        int size = items.size();
        // At least 1, so a zero or negative batch size cannot stall the loop. For example, 25
        // items with a batch of 10 give the ranges (start 0, count 10), (10, 10) and (20, 5).
        int batch = Math.max(1, LauncherModel.getAllAppsBatchSize(model));
        for (int i = 0; i < size; i += batch) {
            post(new BindRangeTask(this, callbacks, items, i, Math.min(batch, size - i)));
        }
        post(new MapBindRunnable(this, callbacks, folders));
        for (Iterator it = appWidgets.iterator(); it.hasNext();) {
            post(new BindWidgetTask(this, callbacks, (LauncherAppWidgetItem) it.next()));
        }
        for (Iterator it = widgetViews.iterator(); it.hasNext();) {
            post(new ItemBindRunnable(this, callbacks, (WidgetItem) it.next()));
        }
        post(new FinishBindingTask(this, callbacks));
    }

    /**
     * Merges the stored drawer rows with the installed launcher activities, writes rows for new
     * apps, reloads the hidden list, then binds the list and the folders.
     */
    private void loadAndBindApps(LauncherCallbacks callbacks) {
        ContentResolver resolver = context.getContentResolver();
        AppList2 allApps = LauncherModel.getAllAppsList(model);
        IconCache iconCache = LauncherModel.getIconCache(model);

        // The stored order, folders and counters of the drawer, by component; folders are read anew.
        HashMap rows = new HashMap();
        // Cleared before the read, so a folder deleted from the table does not survive a reload.
        // Folder rows and apps with a positive container both fill it.
        model.mFolders.clear();
        // Rows come sorted by position, so when two rows share a component, the later row with the
        // higher position wins in rows.
        Cursor c = resolver.query(ApplicationsContract.getContentUri(false), null, null, null, "position");
        if (c != null) {
            try {
                ItemColumnIndices ci = new ItemColumnIndices(c);
                while (c.moveToNext()) {
                    long id = c.getLong(ci.idIndex);
                    // A row of type 6 is read as a drawer folder, not as an app.
                    if (c.getInt(ci.itemTypeIndex) == 6) {
                        DrawerFolderInfo folder = LauncherModel.getOrCreateFolder(model.mFolders, id);
                        folder.title = c.getString(ci.titleIndex);
                        folder.container = c.getLong(ci.containerIndex);
                        folder.position = c.getInt(ci.positionIndex);
                        folder.folderPosition = c.getInt(ci.folderPositionIndex);
                        continue;
                    }
                    try {
                        Intent intent = Intent.parseUri(c.getString(ci.intentIndex), 0);
                        // A row whose intent names no component cannot be matched to an installed
                        // activity, so it is dropped.
                        if (intent.getComponent() == null) {
                            continue;
                        }
                        LauncherAppInfo row = new LauncherAppInfo();
                        row.id = id;
                        row.container = c.getLong(ci.containerIndex);
                        row.position = c.getInt(ci.positionIndex);
                        row.folderPosition = c.getInt(ci.folderPositionIndex);
                        row.lastCalledTime = c.getLong(ci.lastCalledTimeIndex);
                        row.calledNum = c.getInt(ci.calledNumIndex);
                        rows.put(intent.getComponent(), row);
                    } catch (Exception e) {
                        Log.w("Launcher.Model", "Bad application row " + id, e);
                    }
                }
            } finally {
                c.close();
            }
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // These activities decide which apps exist; a stored row with no matching activity is
        // never used.
        List apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        allApps.items.clear();
        allApps.allItems.clear();
        ArrayList added = new ArrayList();
        // Starts at the highest stored position, or 0 when there are no rows. For example, stored
        // positions up to 7 and two new apps give those apps 8 and 9.
        int lastPosition = 0;
        for (Iterator it = rows.values().iterator(); it.hasNext();) {
            lastPosition = Math.max(lastPosition, ((LauncherAppInfo) it.next()).position);
        }
        // Stops early on a cancel, and the check before posting then keeps the partial list from
        // being bound.
        for (int i = 0; i < apps.size() && !stopped; i++) {
            LauncherAppInfo app = new LauncherAppInfo(context, (ResolveInfo) apps.get(i), iconCache);
            allApps.addItem(app);
            LauncherAppInfo row = (LauncherAppInfo) rows.get(app.componentName);
            if (row == null) {
                // Only an app that addItem actually put into items gets a position and a new row.
                if (allApps.items.contains(app)) {
                    // A new app goes to the drawer's top level, after the stored ones.
                    app.container = -100L;
                    app.position = ++lastPosition;
                    added.add(app);
                }
                continue;
            }
            // A known app keeps its stored id, place, folder slot and usage counters.
            app.id = row.id;
            app.container = row.container;
            app.position = row.position;
            app.folderPosition = row.folderPosition;
            app.lastCalledTime = row.lastCalledTime;
            app.calledNum = row.calledNum;
            // A positive container also adds the app to that drawer folder's contents.
            if (app.container > 0L) {
                LauncherModel.getOrCreateFolder(model.mFolders, app.container).contents.add(app);
            }
        }
        allApps.allItems.clear();
        java.util.Collections.sort(allApps.items, LauncherModel.sPositionComparator);
        // Apps seen for the first time get rows after the stored ones.
        for (int i = 0; i < added.size(); i++) {
            // Each new app gets its row in the applications table, at the position given above.
            LauncherModel.addItem(context, (LauncherAppInfo) added.get(i), false, true);
        }

        // The hidden apps.
        model.mPendingShortcuts.clear();
        // Replaces the hidden-app holders with the table's rows; a row whose intent fails to parse
        // is logged and skipped.
        c = resolver.query(AppHideListContract.getContentUri(false), null, null, null, null);
        if (c != null) {
            try {
                int idIndex = c.getColumnIndexOrThrow("_id");
                int intentIndex = c.getColumnIndexOrThrow("intent");
                while (c.moveToNext()) {
                    try {
                        IntentHolder holder = new IntentHolder();
                        holder.id = c.getLong(idIndex);
                        holder.intent = Intent.parseUri(c.getString(intentIndex), 0);
                        model.mPendingShortcuts.add(holder);
                    } catch (Exception e) {
                        Log.w("Launcher.Model", "Bad hidden-app row", e);
                    }
                }
            } finally {
                c.close();
            }
        }
        // After a cancel neither bind is posted, though rows for new apps may already have been
        // written.
        if (stopped) {
            return;
        }
        // The app list is posted before the folders built in the same pass.
        post(new BindListTask(this, callbacks, model.getAllApps()));
        post(new BindFoldersTask(this, callbacks, null, model.mFolders));
    }
}
