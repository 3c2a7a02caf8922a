/*
 * Deferred step that replaces the callbacks' items with the given list through setItems. It is
 * skipped without a log when tryGetCallbacks returns null.
 */
package unnamed;

import java.util.ArrayList;

final class BindListTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
	private ArrayList list;

    BindListTask(LoaderTask loadertask, LauncherCallbacks launchercallback, ArrayList arraylist) {
        model = loadertask;
        callbacks = launchercallback;
		list = arraylist;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
        if (launchercallback == null) {
            return;
        }
        launchercallback.setItems(list);
    }
}
