/*
 * Unregisters the owning task from its activity's listeners and dismisses the progress dialog, but
 * dismisses only while the dialog still has a window.
 */
package unnamed;

final class DismissDialogRunnable implements Runnable {

    DismissDialogRunnable(MonitoredDialogTask monitoreddialogtask1) {
        owner = monitoreddialogtask1;
    }
    
    @Override
    public final void run() {
        owner.activity.removeListener(owner);
        if (owner.dialog.getWindow() != null) {
            owner.dialog.dismiss();
        }
    }

    private MonitoredDialogTask owner;
}
