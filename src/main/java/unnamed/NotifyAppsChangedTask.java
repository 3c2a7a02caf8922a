package unnamed;

import java.util.ArrayList;

import net.renrira.launcher.LauncherModel;

/**
 * Reports changed apps through addItemsTo with a null folder view. It does so only if the stored
 * callbacks are still the same object the model holds.
 */
final class NotifyAppsChangedTask implements Runnable {
    private PackageUpdatedTask task;
    private LauncherCallbacks callbacks;
    private ArrayList apps;

    NotifyAppsChangedTask(PackageUpdatedTask packageupdatedtask, LauncherCallbacks launchercallback, ArrayList arraylist) {
        task = packageupdatedtask;
        callbacks = launchercallback;
        apps = arraylist;
    }

    /**
     * The callbacks are compared by reference, not by equals.
     */
    public final void run() {
        if (callbacks == LauncherModel.getCallbacks(task.model).get()) {
            callbacks.addItemsTo(null, apps);
        }
    }

}
