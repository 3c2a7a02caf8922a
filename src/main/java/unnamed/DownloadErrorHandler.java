/*
 * Reacts to a download's start, completion and failure. Every callback first clears the launcher's
 * pending upgrade info; completion then installs the APK file that belongs to the task, and
 * failure shows a toast chosen from the error code.
 */
package unnamed;

import android.content.Context;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;

public class DownloadErrorHandler implements DownloadListener {
    private Launcher launcher;
    private Context context;
    private UpgradeInfo downloadTask;

    public DownloadErrorHandler() {
    }

    public DownloadErrorHandler(Launcher launcher, UpgradeInfo downloadTask, Context context) {
        this.launcher = launcher;
        this.downloadTask = downloadTask;
        this.context = context;
    }


    public final void onStart()
    {
        Launcher.setPendingState(launcher, (UpgradeInfo) null);
    }

    public final void onComplete()
    {
        Launcher.setPendingState(launcher, (UpgradeInfo) null);
        LauncherUtils.installApk(launcher, UpgradeManager.getApkFile(downloadTask));
    }

    public final void onError(int errorCode)
    {
        Launcher.setPendingState(launcher, (UpgradeInfo) null);
        int messageId;
        // Codes map to messages: 2 and 3 to connection, 1 and 5 to saving, 7 to validation, and
        // all others, such as 4, to the general error.
        switch (errorCode) {
        default:
            messageId = R.string.download_error;
            break;

        case 2: // '\002'
        case 3: // '\003'
            messageId = R.string.download_error_connection;
            break;

        case 1: // '\001'
        case 5: // '\005'
            messageId = R.string.download_error_savefile;
            break;

        case 7: // '\007'
            messageId = R.string.download_error_validatefile;
            break;
        }
        LauncherUtils.showToastResource(context, messageId);
    }

    public static boolean isRetryableCode(int errorCode)
    {
        // True for codes 0 to 4 only; for example 4 is retryable but gets the general message,
        // while 5 shares the saving message with 1 yet is not retryable.
        return errorCode == 0 || 1 == errorCode || 2 == errorCode || 3 == errorCode || 4 == errorCode;
    }
}
