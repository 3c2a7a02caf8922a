/*
 * Applies one package change to the model's all-apps list and then reports the result. run first
 * edits the list according to the action code. It then takes whatever has gathered in the list's
 * allItems, removedItems, folderItems and hiddenItems collections. If callbacks are present, it
 * queues a notification runnable on the loader cache for each nonempty collection and writes the
 * items back through LauncherModel. Last, depending on the action, it cleans up downloaded files,
 * theme state and clock-weather skins for the named packages. The notification runnables read the
 * model field to check that the callbacks have not changed.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.LauncherModel;

public final class PackageUpdatedTask implements Runnable {

    /**
     * The array is stored by reference. If it is null, run fails at its first read and ends in the
     * catch block's log.
     */
    public PackageUpdatedTask(LauncherModel launchermodel, int i, String as[]) {
        super();
        model = launchermodel;
        action = i;
        packageNames = as;
    }

    public final void run() {
        try {
        	Context context = LauncherModel.getApp(model);
        	String apackagename[] = packageNames;
        	int len = apackagename.length;

            // Only codes 1, 2, 3 and 5 have cases. Any other code leaves the list unchanged and
            // goes straight to the reporting steps.
            switch (action) {
                // Every entry whose component belongs to a listed package is removed, with no
                // query to the package manager.
                case 3:
                    for (int j = 0; j < len; j++) {
                        AppList2 applications = LauncherModel.getAllAppsList(model);
                        String s = apackagename[j];
                        // remove all items under this package
                        List apps = applications.items;
                        int size = apps.size();
                        // Walking from the end means that, if removeItemAt shortens items, the
                        // indexes still to be visited are unaffected. With items [A of p, B of q,
                        // C of p] and package p, k=2 removes C, k=1 keeps B and k=0 removes A.
                        for (int k = size - 1; k >= 0; k--) {
                            LauncherAppInfo info = (LauncherAppInfo) apps.get(k);
                            ComponentName component = info.intent.getComponent();
                            if (s.equals(component.getPackageName())) {
                                applications.removeItemAt(k, info);
                            }
                        }
                    }

                    break;

                // Each launcher activity found for a package becomes a new entry; existing entries
                // of that package are not looked up here.
                case 1:
                    for (int i = 0; i < len; i++) {
                        AppList2 applications1 = LauncherModel.getAllAppsList(model);
                        // this is a new application; add it.
                        List matches = AppList2.queryLauncherActivities(context, apackagename[i]);
                        if (matches.size() > 0) {
                            // The loop body is empty. The update clause builds and adds one
                            // LauncherAppInfo per ResolveInfo, each sharing the list's store.
                            for (Iterator iterator = matches.iterator(); iterator.hasNext(); applications1.addItem(new LauncherAppInfo(context, (ResolveInfo) iterator.next(), applications1.store)))
                                ;
                        }
                    }

                    break;

                // Each package is queried again. Entries whose activity has gone are removed,
                // activities not yet listed are added, and entries still present are refreshed and
                // collected in folderItems.
                case 2:
                    for (int i1 = 0; i1 < len; i1++) {
                        AppList2 applications2 = LauncherModel.getAllAppsList(model);
                        // remove all the old values and add all the new ones
                        String s1 = apackagename[i1];
                        List matches1 = AppList2.queryLauncherActivities(context, s1);
                        // An empty query result sends the package to the else branch, which drops
                        // all of its entries.
                        if (matches1.size() > 0) {
                            // Only remove the ones which no longer exist. For
                            // the ones which stay, force reload their icons.
                            for (int k1 = applications2.items.size() - 1; k1 >= 0; k1--) {
                                LauncherAppInfo launcherappinfo2 = (LauncherAppInfo) applications2.items.get(k1);
                                ComponentName component1 = launcherappinfo2.intent.getComponent();
                                if (s1.equals(component1.getPackageName())) {
                                    // Entries whose component still appears in the query results
                                    // are kept here and refreshed in the next loop.
                                    if (!AppList2.containsActivity(matches1, component1)) {
                                        applications2.removeItemAt(k1, launcherappinfo2);
                                    }
                                }
                            }

                            context.getPackageManager();
                            int l2 = matches1.size();
                            for (int i3 = 0; i3 < l2; i3++) {
                                ResolveInfo resolveinfo = (ResolveInfo) matches1.get(i3);
                                String s5 = resolveinfo.activityInfo.applicationInfo.packageName;
                                LauncherAppInfo launcherappinfo;
                                // The lookup uses the package and activity name from the query
                                // result. An activity that has no entry yet, for example after the
                                // loop above removed an old one, therefore becomes a fresh entry.
                                launcherappinfo = applications2.findItem(s5, resolveinfo.activityInfo.name);
                                if (launcherappinfo == null) {
                                    // this is a new application; add it.
                                    LauncherAppInfo launcherappinfo3 = new LauncherAppInfo(context, resolveinfo, applications2.store);
                                    applications2.addItem(launcherappinfo3);
                                } else {
                                    // The stored entry is removed before cacheIcon rewrites it.
                                    // The item then goes into folderItems, to be reported as
                                    // changed.
                                    applications2.store.remove(launcherappinfo.componentName);
                                    applications2.store.cacheIcon(launcherappinfo, resolveinfo);
                                    launcherappinfo.lastUpdateTime = LauncherUtils.getAppLastModified(resolveinfo);
                                    applications2.folderItems.add(launcherappinfo);
                                }
                            }

                        } else {
                            // remove all items under this package
                            for (int l1 = applications2.items.size() - 1; l1 >= 0; l1--) {
                                LauncherAppInfo launcherappinfo1 = (LauncherAppInfo) applications2.items.get(l1);
                                if (s1.equals(launcherappinfo1.intent.getComponent().getPackageName())) {
                                    applications2.removeItemAt(l1, launcherappinfo1);
                                }
                            }

                        }
                    }

                    break;

                // Follows case 2 step by step, with three differences. The all-apps list is
                // fetched once before the loop. Each new or refreshed entry is marked visible and
                // gets its storage value from isInstalledOnExternal. Refreshed entries go to
                // hiddenItems rather than folderItems. A final sweep over all items follows the
                // loop.
                case 5:
                    AppList2 applications3 = LauncherModel.getAllAppsList(model);
                    for (int j1 = 0; j1 < len; j1++) {
                        String s2 = apackagename[j1];
                        List matches2 = AppList2.queryLauncherActivities(context, s2);
                        if (matches2.size() > 0) {
                            // Only remove the ones which no longer exist. For
                            // the ones which stay, force reload their icons.
                            for (int i2 = applications3.items.size() - 1; i2 >= 0; i2--) {
                                LauncherAppInfo launcherappinfo4 = (LauncherAppInfo) applications3.items.get(i2);
                                ComponentName component2 = launcherappinfo4.intent.getComponent();
                                if (s2.equals(component2.getPackageName())) {
                                    if (!AppList2.containsActivity(matches2, component2)) {
                                        applications3.removeItemAt(i2, launcherappinfo4);
                                    }
                                }
                            }

                            context.getPackageManager();
                            int j3 = matches2.size();
                            for (int k3 = 0; k3 < j3; k3++) {
                                ResolveInfo resolveinfo1 = (ResolveInfo) matches2.get(k3);
                                String s6 = resolveinfo1.activityInfo.applicationInfo.packageName;
                                LauncherAppInfo launcherappinfo5;
                                launcherappinfo5 = applications3.findItem(s6, resolveinfo1.activityInfo.name);
                                if (launcherappinfo5 == null) {
                                    // this is a new application; add it.
                                    LauncherAppInfo launcherappinfo7 = new LauncherAppInfo(context, resolveinfo1, applications3.store);
                                    launcherappinfo7.visible = true;
                                    launcherappinfo7.storage = LauncherUtils.isInstalledOnExternal(resolveinfo1);
                                    applications3.addItem(launcherappinfo7);
                                } else {
                                    applications3.store.remove(launcherappinfo5.componentName);
                                    applications3.store.cacheIcon(launcherappinfo5, resolveinfo1);
                                    launcherappinfo5.lastUpdateTime = LauncherUtils.getAppLastModified(resolveinfo1);
                                    launcherappinfo5.visible = true;
                                    launcherappinfo5.storage = LauncherUtils.isInstalledOnExternal(resolveinfo1);
                                    // hiddenItems is taken after the switch and reported through
                                    // ListResultRunnable; each of its entries then has storage set
                                    // to 1.
                                    applications3.hiddenItems.add(launcherappinfo5);
                                }
                            }

                        } else {
                            // remove all items under this package
                            for (int k2 = applications3.items.size() - 1; k2 >= 0; k2--) {
                                LauncherAppInfo launcherappinfo3 = (LauncherAppInfo) applications3.items.get(k2);
                                if (s2.equals(launcherappinfo3.intent.getComponent().getPackageName())) {
                                    applications3.removeItemAt(k2, launcherappinfo3);
                                }
                            }

                        }
                    }

                    // drop items with storage 1 whose package is not in this update and has no launcher activities left
                    for (int l3 = applications3.items.size() - 1; l3 >= 0; l3--) {
                        LauncherAppInfo launcherappinfo6 = (LauncherAppInfo) applications3.items.get(l3);
                        String s7 = launcherappinfo6.componentName.getPackageName();
                        if (launcherappinfo6.storage == 1) {
                            boolean flag = false;
                            String as1[] = apackagename;
                            int i4 = as1.length;
                            int j4 = 0;
                            // Linear search of the update's names, where flag becomes true on the
                            // first equal name. With names [p, q] and an item of package q, j4=0
                            // misses and j4=1 matches and breaks.
                            do {
                                if (j4 >= i4)
                                    break;
                                if (as1[j4].equals(s7)) {
                                    flag = true;
                                    break;
                                }
                                j4++;
                            } while (true);
                            // The package manager is queried only when the name is absent from the
                            // update. The item is removed only if that query finds nothing.
                            if (!flag && AppList2.queryLauncherActivities(context, s7).isEmpty()) {
                                applications3.removeItemAt(l3, launcherappinfo6);
                            }
                        }
                    }
                    break;
            }
            // Each list stays null unless its collection had entries, and a null list means its
            // notification and writes are skipped.
            ArrayList list = null;
            ArrayList list1 = null;
            ArrayList list2 = null;
            ArrayList list3 = null;
            if (LauncherModel.getAllAppsList(model).allItems.size() > 0) {
                // The collection is handed off and replaced by a new empty one. Later updates then
                // gather into a fresh list while the queued runnable keeps this one.
                list = LauncherModel.getAllAppsList(model).allItems;
                LauncherModel.getAllAppsList(model).allItems = new ArrayList();
            }
            if (LauncherModel.getAllAppsList(model).removedItems.size() > 0) {
                list1 = LauncherModel.getAllAppsList(model).removedItems;
                LauncherModel.getAllAppsList(model).removedItems = new ArrayList();
            }
            if (LauncherModel.getAllAppsList(model).folderItems.size() > 0) {
                list2 = LauncherModel.getAllAppsList(model).folderItems;
                LauncherModel.getAllAppsList(model).folderItems = new ArrayList();
            }
            if (LauncherModel.getAllAppsList(model).hiddenItems.size() > 0) {
                list3 = LauncherModel.getAllAppsList(model).hiddenItems;
                LauncherModel.getAllAppsList(model).hiddenItems = new ArrayList();
            }

            // The model's callbacks holder may be null, and its get may return null; either case
            // leads to the warning.
            LauncherCallbacks launchercallbacks = null;
            if (LauncherModel.getCallbacks(model) != null) {
                launchercallbacks = (LauncherCallbacks) LauncherModel.getCallbacks(model).get();
            }
            if (launchercallbacks == null) {
                // Here the lists already taken from the all-apps list are dropped, and every step
                // below, including file and theme cleanup, is skipped.
                Log.w("Launcher.Model", "Nobody to tell about the new app.  Launcher is probably loading.");
            } else {
                if (list != null) {
                    LauncherModel.getLoaderCache(model).enqueue(new NotifyAppsAddedTask(this, launchercallbacks, list));
                    Iterator iterator2 = list.iterator();
                    do {
                        if (!iterator2.hasNext())
                            break;
                        LauncherAppInfo launcherappinfo8 = (LauncherAppInfo) iterator2.next();
                        // Each added entry is written through LauncherModel.addItem with the flags
                        // false and true.
                        LauncherModel.addItem(context, launcherappinfo8, false, true);
                    } while (true);
                }

                if (list2 != null) {
                    LauncherModel.getLoaderCache(model).enqueue(new NotifyAppsChangedTask(this, launchercallbacks, list2));
                    Iterator iterator3 = list2.iterator();
                    do {
                        if (!iterator3.hasNext())
                            break;
                        LauncherAppInfo launcherappinfo9 = (LauncherAppInfo) iterator3.next();
                        LauncherModel.updateItem(context, launcherappinfo9, false, true);
                    } while (true);
                }

                if (list1 != null) {
                    // Action 4 has no case in the switch, so this flag is true for every action
                    // the switch handles and false only when the task was built with 4.
                    boolean flag1 = action != 4;
                    LauncherModel.getLoaderCache(model).enqueue(new NotifyAppsUpdatedTask(this, launchercallbacks, list1, flag1));
                    Iterator iterator4 = list1.iterator();
                    do {
                        if (!iterator4.hasNext())
                            break;
                        LauncherAppInfo launcherappinfo10 = (LauncherAppInfo) iterator4.next();
                        ComponentName component3 = launcherappinfo10.intent.getComponent();
                        // For each removed entry, its component's pending shortcut is also dropped
                        // from the model.
                        model.removePendingShortcut(component3, true);
                    } while (true);
                }
                if (list3 != null) {
                    LauncherModel.getLoaderCache(model).enqueue(new ListResultRunnable(this, launchercallbacks, list3));
                    Iterator iterator5 = list3.iterator();
                    do {
                        if (!iterator5.hasNext())
                            break;
                        LauncherAppInfo launcherappinfo11 = (LauncherAppInfo) iterator5.next();
                        // Storage is set to 1 before the write, so updateItem sees 1 for every
                        // entry refreshed by case 5.
                        launcherappinfo11.storage = 1;
                        LauncherModel.updateItem(context, launcherappinfo11, false, false);
                    } while (true);
                }

                // For actions 1 and 2, a package name with the theme, screen-lock or
                // clock-weather-skin prefix, or equal to one fixed package name, has its
                // downloaded file or folder deleted.
                if (action == 1 || action == 2) {
                    for (int k4 = 0; k4 < len; k4++) {
                        String s8 = apackagename[k4];
                        if (s8.startsWith("net.renrira.launcher.theme.")) {
                            File file = new File(Theme.downloadDir, s8);
                            FileUtils2.delete(file);
                        } else if (s8.startsWith("net.renrira.launcher.screenlock.")) {
                            ScreenLockTheme.deleteDownload(s8);
                        } else if (s8.startsWith("net.renrira.launcher.clockweather.skin.")) {
                            InstalledClockWeatherSkin.deleteDownloaded(s8);
                        } else if (s8.equals("com.qihoo360.mobilesafe")) {
                            File file1 = new File(LauncherUtils.getMobileSafePath());
                            FileUtils2.delete(file1);
                        }
                    }

                }
                // For action 3, a package that is the active theme only sets flag3. For any other
                // package, its attached icon and wallpaper are removed, and a true result from
                // removeAttachedIcon sets flag2.
                if (action == 3) {
                    boolean flag2 = false;
                    boolean flag3 = false;
                    for (int l4 = 0; l4 < len; l4++) {
                        if (Theme.isThemeActive(context, apackagename[l4])) {
                            flag3 = true;
                        } else {
                            if (AttachedIconTheme.removeAttachedIcon(context, apackagename[l4])) {
                                flag2 = true;
                            }
                            AttachedWallpaperTheme.removeAttachedWallpaper(context, apackagename[l4]);
                        }
                    }

                    // An active theme takes precedence. With names [a, b], where a is the active
                    // theme and b had an attached icon, applyFirst runs and startLauncher does
                    // not.
                    if (flag3) {
                        LocalTheme.applyFirst(context);
                    } else if (flag2) {
                        LauncherUtils.startLauncher(context, Integer.valueOf(3));
                    }
                }
                // Each action the switch handles queues one StringResultRunnable per
                // clock-weather-skin package on the loader cache.
                if (action == 1 || action == 2 || action == 3 || action == 5) {
                    for (int i5 = 0; i5 < len; i5++) {
                        String s9 = apackagename[i5];
                        if (s9.startsWith("net.renrira.launcher.clockweather.skin.")) {
                            Runnable runnable = new StringResultRunnable(this, launchercallbacks, s9);
                            LauncherModel.getLoaderCache(model).enqueue(runnable);
                        }
                    }

                }
            }
        } catch (Exception exception) {
            // Any exception ends the task with this log. Changes already made to the all-apps list
            // and runnables already queued stay in place.
            Log.e("Launcher.Model", "Failed to process the PackageUpdatedTask.", exception);
            return;
        }
    }

    /**
     * Package-visible so the notification runnables can compare their stored callbacks with the
     * model's current ones.
     */
    final LauncherModel model;
    private int action;
    private String packageNames[];
}
