/*
 * Deferred step that passes one LauncherAppWidgetItem to bindListener on the callbacks from
 * tryGetCallbacks. It is skipped without a log when there are none.
 */
package unnamed;

final class BindWidgetTask implements Runnable {
    private LoaderTask model;
    private LauncherCallbacks callbacks;
    private LauncherAppWidgetItem info;

    BindWidgetTask(LoaderTask loadertask, LauncherCallbacks launchercallback, LauncherAppWidgetItem launcherappwidgetitem) {
        model = loadertask;
        callbacks = launchercallback;
        info = launcherappwidgetitem;
    }

    public final void run() {
        LauncherCallbacks launchercallback1 = model.tryGetCallbacks(callbacks);
        if (launchercallback1 == null) {
            return;
        } else {
            launchercallback1.bindListener(info);
            return;
        }
    }

}
