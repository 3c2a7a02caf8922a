package unnamed;

import java.util.ArrayList;

import net.renrira.launcher.LauncherModel;

/**
 * Reports removed apps through addItemsOptional with a null folder view and the stored flag. It
 * runs only while the callbacks are the same object the model holds.
 */
final class NotifyAppsUpdatedTask implements Runnable {
    private PackageUpdatedTask task;
    private LauncherCallbacks callbacks;
    private ArrayList apps;
    private boolean flag;

    NotifyAppsUpdatedTask(PackageUpdatedTask packageupdatedtask, LauncherCallbacks launchercallback, ArrayList arraylist, boolean flag1) {
        task = packageupdatedtask;
        callbacks = launchercallback;
        apps = arraylist;
        flag = flag1;
    }

    public final void run() {
        if (callbacks == LauncherModel.getCallbacks(task.model).get()) {
            // PackageUpdatedTask sets this flag to false only when its action code is 4.
            callbacks.addItemsOptional(null, apps, flag);
        }
    }

}
