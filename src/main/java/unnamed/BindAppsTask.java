/*
 * Deferred bind that passes the folder view and list to addItemsTo on the callbacks from
 * tryGetCallbacks. A null result only writes an info log.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

/** Binds the loaded apps to the callbacks.
 */
final class BindAppsTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;
	private ArrayList list;

    BindAppsTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem, ArrayList arraylist) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
		list = arraylist;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
		if (launchercallback != null) {
			// The list is held by reference, so its contents at run time, not at construction, are
			// bound.
			launchercallback.addItemsTo(info, list);
		} else {
			Log.i("Launcher.Model", "not binding apps: no Launcher activity");
		}
    }
}
