/*
 * Deferred bind that passes the folder view and list to addItemsOptional, with the third argument
 * fixed at true. When tryGetCallbacks returns null it only writes an info log.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

final class BindAppsForcedTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;
	private ArrayList list;

    BindAppsForcedTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem, ArrayList arraylist) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
		list = arraylist;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
		if (launchercallback != null) {
			// The list is held by reference, so whatever it contains when run executes is what
			// gets bound.
			launchercallback.addItemsOptional(info, list, true);
		} else {
			Log.i("Launcher.Model", "not binding apps: no Launcher activity");
		}
    }
}
