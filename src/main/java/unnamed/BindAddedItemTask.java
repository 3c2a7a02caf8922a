/*
 * Deferred step that hands one FolderView to the callbacks' addItem. tryGetCallbacks is asked
 * first, and when it returns null the item is dropped without a log.
 */
package unnamed;

final class BindAddedItemTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;

    BindAddedItemTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
        if (launchercallback == null) {
            return;
        } else {
            launchercallback.addItem(info);
            return;
        }
    }
}
