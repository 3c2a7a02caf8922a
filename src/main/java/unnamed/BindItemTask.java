/*
 * Deferred step that calls removeItem with the stored FolderView on the callbacks returned by
 * tryGetCallbacks, and does nothing silently when that is null.
 */
package unnamed;

final class BindItemTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;

    BindItemTask(LoaderTask loadertask, LauncherCallbacks launchercallback, FolderView launcheritem) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcheritem;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
        if (launchercallback != null) {
            launchercallback.removeItem(info);
        }
    }
}
