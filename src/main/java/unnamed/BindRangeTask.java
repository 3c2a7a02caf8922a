/*
 * Deferred step that binds one slice of a list through setItemsRange. It is skipped when
 * tryGetCallbacks returns null.
 */
package unnamed;

import java.util.ArrayList;

final class BindRangeTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
	private ArrayList list;
	private int offset;
	private int size;

    BindRangeTask(LoaderTask loadertask, LauncherCallbacks launchercallback, ArrayList arraylist, int offset, int size) {
        model = loadertask;
        callbacks = launchercallback;
		list = arraylist;
		this.offset = offset;
		this.size = size;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
        if (launchercallback == null) {
            return;
        }
        // The end bound is derived as offset plus size, so offset 20 with size 10 calls
        // setItemsRange(list, 20, 30).
        launchercallback.setItemsRange(list, offset, offset + size);
    }
}
