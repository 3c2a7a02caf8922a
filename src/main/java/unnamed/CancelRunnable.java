/*
 * When run, passes its notifier to DownloadNotifier.cancel.
 */
package unnamed;

/**
 * Removes a finished download's notification.
 */
final class CancelRunnable implements Runnable {
    private final DownloadNotifier notifier;

    CancelRunnable(DownloadNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        DownloadNotifier.cancel(notifier);
    }
}
