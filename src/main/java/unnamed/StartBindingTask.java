/*
 * Deferred step that calls clear on the callbacks from tryGetCallbacks, and is skipped without a
 * log when that returns null.
 */
package unnamed;

final class StartBindingTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;

    StartBindingTask(LoaderTask loadertask, LauncherCallbacks launchercallback) {
        model = loadertask;
        callbacks = launchercallback;
    }

    public final void run() {
        LauncherCallbacks launchercallback = model.tryGetCallbacks(callbacks);
        if (launchercallback == null) {
            return;
        } else {
            launchercallback.clear();
            return;
        }
    }
}
