/*
 * Deferred bind that hands the folder view and the map to addItemWithParams on the callbacks from
 * tryGetCallbacks. A null result only writes an info log.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

/** Binds the loaded folders to the callbacks.
 */
final class BindFoldersTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;
	private HashMap map;

    BindFoldersTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem, HashMap hashmap) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
		map = hashmap;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
		if (launchercallback != null) {
			// The map is held by reference, so entries added to it before this runs are included.
			launchercallback.addItemWithParams(info, map);
		} else {
			Log.i("Launcher.Model", "not binding folders: no Launcher activity");
		}
    }
}
