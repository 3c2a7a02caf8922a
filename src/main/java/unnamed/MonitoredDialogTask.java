/*
 * Runs a task while a progress dialog is tied to an activity's lifecycle. The constructor
 * registers this object as a listener on the activity. After the task ends, a
 * DismissDialogRunnable is posted to the handler, and it both unregisters the listener and
 * dismisses the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import net.renrira.launcher.gallery.MonitoredActivity;

final class MonitoredDialogTask extends ActionCallbacks implements Runnable {
    public MonitoredDialogTask(MonitoredActivity monitoredactivity, Runnable runnable, ProgressDialog progressdialog, Handler handler1) {
        dismissRunnable = new DismissDialogRunnable(this);
        activity = monitoredactivity;
        dialog = progressdialog;
        task = runnable;
        activity.addListener(this);
        handler = handler1;
    }
    @Override
    public final void run() {
        try {
            task.run();
            return;
        }
        finally {
            // Posting from finally means the dismissal is queued even when the task throws.
            handler.post(dismissRunnable);
        }
    }
    @Override
    public final void onActivityDestroyed() {
        // When the activity is destroyed the dialog is dismissed at once. Any dismissal still
        // queued is then removed so it does not run a second time.
        dismissRunnable.run();
        handler.removeCallbacks(dismissRunnable);
    }
    
    /**
     * Only hides the dialog. onActivityStarted shows it again, and neither one dismisses it.
     */
    @Override
    public final void onActivityStopped() {
        dialog.hide();
    }

    @Override
    public final void onActivityStarted() {
        dialog.show();
    }
    
    final MonitoredActivity activity;
    final ProgressDialog dialog;
    private Runnable task;
    private final Handler handler;
    private final Runnable dismissRunnable;
}
