/*
 * Deferred bind that passes the folder view and list to addItemsAt on the callbacks that
 * tryGetCallbacks returns. It turns the isFirst flag into the third argument, and when there are
 * no callbacks it only writes an info log.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

/** Binds the loaded apps to the callbacks.
 */
final class BindAppsFlagTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;
	private ArrayList array;
	private boolean isFirst;

    BindAppsFlagTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem, ArrayList arraylist, boolean isfirst) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
		array = arraylist;
		isFirst = isfirst;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
		if (launchercallback != null) {
			// For example, isFirst true calls addItemsAt(info, array, 1), and false calls it with
			// 0.
			launchercallback.addItemsAt(info, array, isFirst ? 1 : 0);
		} else {
			Log.i("Launcher.Model", "not binding apps: no Launcher activity");
		}
    }
}
