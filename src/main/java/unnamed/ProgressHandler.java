/*
 * Runs on the main looper whatever thread sends to it, so the notification and the listener are
 * only touched there. Progress rewrites the downloading text and posts the notification again;
 * completion and failure both post the notifier's timeoutTask and then tell the listener, if one
 * is set.
 */
package unnamed;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.renrira.launcher.R;

/**
 * Carries a Downloader's reports to the main thread: message 2 updates the notification with the
 * percentage in arg1, 3 means complete and 4 failed with the error code in arg1.
 */
final class ProgressHandler extends Handler {
    private final DownloadNotifier notifier;

    ProgressHandler(DownloadNotifier notifier) {
        super(Looper.getMainLooper());
        this.notifier = notifier;
    }

    @Override
    public void handleMessage(Message msg) {
        Notification notification = notifier.notification;
        switch (msg.what) {
            case Downloader.MSG_PROGRESS:
                // With tickerText "song.mp3" and arg1 42 the text becomes "song.mp3 42%".
                notification.contentView.setCharSequence(R.id.file_downloading_message, "setText",
                        notification.tickerText + " " + msg.arg1 + "%");
                LauncherUtils.notifyIfAllowed(notifier.context, notifier.notificationId, notification);
                break;
            case Downloader.MSG_COMPLETE:
                // post only queues timeoutTask, so the listener below is called before it runs.
                post(notifier.timeoutTask);
                if (notifier.listener != null) {
                    notifier.listener.onComplete();
                }
                break;
            case Downloader.MSG_ERROR:
                post(notifier.timeoutTask);
                if (notifier.listener != null) {
                    notifier.listener.onError(msg.arg1);
                }
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }
}
