/*
 * Deferred bind that passes the folder view and list to addItemsAt with the third argument fixed
 * at 0, on the callbacks from tryGetCallbacks.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

final class TimedBindTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;
	private ArrayList list;

    TimedBindTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem, ArrayList arraylist) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
		list = arraylist;
    }

    public final void run() {
        LauncherCallbacks launchercallback1 = model.tryGetCallbacks(callbacks);
        // A null result from tryGetCallbacks ends the task with no log, unlike the other
        // app-binding tasks.
        if (launchercallback1 == null) {
            return;
        }
        SystemClock.uptimeMillis();
        launchercallback1.addItemsAt(info, list, 0);
    }
}
