/*
 * Deferred step that calls refresh on the callbacks from tryGetCallbacks, and is skipped silently
 * when that returns null.
 */
package unnamed;

final class FinishBindingTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;

    FinishBindingTask(LoaderTask loadertask, LauncherCallbacks launchercallback) {
        model = loadertask;
        callbacks = launchercallback;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
        if (launchercallback != null) {
            launchercallback.refresh();
        }
    }
}
