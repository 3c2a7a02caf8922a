package unnamed;

import java.util.ArrayList;

import net.renrira.launcher.LauncherModel;

/**
 * Notifies the callbacks of added apps: first setList, then addItemsAt with a null folder view and
 * position 0. It runs only while the stored callbacks are the same object the model currently
 * holds.
 */
final class NotifyAppsAddedTask implements Runnable {
    private PackageUpdatedTask task;
    private LauncherCallbacks callbacks;
    private ArrayList apps;

    NotifyAppsAddedTask(PackageUpdatedTask packageupdatedtask, LauncherCallbacks launchercallback, ArrayList arraylist) {
        task = packageupdatedtask;
        callbacks = launchercallback;
        apps = arraylist;
    }

    public final void run() {
        // The identity check drops the notification if the model's callbacks were replaced after
        // the task was queued.
        if (callbacks == LauncherModel.getCallbacks(task.model).get()) {
            callbacks.setList(apps);
            callbacks.addItemsAt(null, apps, 0);
        }
    }

}
