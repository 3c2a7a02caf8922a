/*
 * Deferred bind that passes the folder view and list to addItemsAt with the third argument fixed
 * at 0. When tryGetCallbacks returns null it only writes an info log.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

/** Binds the loaded apps to the callbacks.
 */
final class BindAppsUnflaggedTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;
	private ArrayList list;

    BindAppsUnflaggedTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem, ArrayList arraylist) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
		list = arraylist;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
		if (launchercallback != null) {
			// This is the same call BindAppsFlagTask makes when its isFirst flag is false.
			launchercallback.addItemsAt(info, list, 0);
		} else {
			Log.i("Launcher.Model", "not binding apps: no Launcher activity");
		}
    }
}
