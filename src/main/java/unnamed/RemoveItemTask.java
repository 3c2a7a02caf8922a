/*
 * Deferred step that calls removeItem with the stored FolderView on the callbacks returned by
 * tryGetCallbacks, and does nothing when that returns null.
 */
package unnamed;

/** Task to remove items. */
final class RemoveItemTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private FolderView info;

    RemoveItemTask(LoaderTask loaderTask, LauncherCallbacks launcherCallbacks, FolderView launcherItem) {
        model = loaderTask;
        callbacks = launcherCallbacks;
        info = launcherItem;
    }

    public final void run() {
        LauncherCallbacks launcherCallbacks = model.tryGetCallbacks(callbacks);
        if (launcherCallbacks == null) {
            return;
        } else {
            // The FolderView is held by reference from construction, so this removes that same
            // object.
            launcherCallbacks.removeItem(info);
            return;
        }
    }
}
