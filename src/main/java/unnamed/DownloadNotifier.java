/*
 * Pairs a Downloader with an ongoing status-bar notification: the constructor prepares both, start
 * begins the download and informs the listener, and the static cancel removes the pending timeout
 * task and queued message 2 from the shared handler before dismissing the notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import java.io.File;

import net.renrira.launcher.R;

public final class DownloadNotifier {
    Context context;
    Notification notification;
    Downloader downloader = null;
    int notificationId;
    DownloadListener listener;

    CancelRunnable timeoutTask = new CancelRunnable(this);

    Handler handler = new ProgressHandler(this);

    static void cancel(DownloadNotifier notifier) {
        notifier.handler.removeCallbacks(notifier.timeoutTask);
        notifier.handler.removeMessages(2);
        LauncherUtils.cancelNotification(notifier.context, notifier.notificationId);
    }

    public DownloadNotifier(Context context, String title, File file, String url, String checksum, HttpRequestBase requestHelper, DownloadListener... listener) {
        this.context = context;
        // Only the first listener passed is kept; none or null leaves the field null.
        this.listener = listener == null || listener.length == 0 ? null : listener[0];

        downloader = new Downloader(context, file, url, checksum, handler, requestHelper);

        downloader.init();

        // Random id from 0 to Integer.MAX_VALUE - 1, so several downloads can show separate
        // notifications.
        notificationId = (int) (Math.random() * Integer.MAX_VALUE);
        notification = new Notification(android.R.drawable.stat_sys_download, title, System
                .currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.file_downloading);
        notification.contentView.setCharSequence(R.id.file_downloading_message, "setText", title);
        // The ongoing flag keeps the user from clearing the notification while the download runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    public final void start() {
        downloader.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    public final void setContentIntent(Intent intent) {
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
    }

    public final void setContentActivity(Class activityClass) {
        setContentIntent(new Intent(context, activityClass));
    }
}
