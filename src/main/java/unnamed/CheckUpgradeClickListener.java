/*
 * Handles a click on the version preference by checking for an upgrade in the background. The
 * click is ignored while an earlier check's progress dialog is still showing. Otherwise the
 * version preference is disabled and one of two paths follows. With no network, a dialog is shown
 * whose OK button re-enables the preference through CheckUpgradeDismissListener. With a network,
 * the check time is stored, an UpgradeCheckThread is started and a cancelable progress dialog is
 * shown, whose cancel interrupts the thread through UpgradeCancelListener. The three fields are
 * package-visible because those helper classes read them.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class CheckUpgradeClickListener implements
        Preference.OnPreferenceClickListener {
    final WorkspaceSettingsActivity settingsActivity;
    final Activity activity;
    final Handler handler;

    public CheckUpgradeClickListener(WorkspaceSettingsActivity settingsActivity,
            Activity activity, Handler handler) {
        this.settingsActivity = settingsActivity;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 检查更新是否有新版本
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // 如果上次更新检查进度框还在显示，就不再做反应。
        if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null
                && WorkspaceSettingsActivity.getProgressDialog(settingsActivity).isShowing()) {
            // Returning false leaves the click unhandled, so no second check starts while one is
            // in progress.
            return false;
        }
        WorkspaceSettingsActivity.getVersionPreference(settingsActivity).setEnabled(false);
        // 网络连接异常
        if (!LauncherUtils.isNetworkAvailable(activity)) {
            LauncherUtils.showPositiveDialog(activity,
                    settingsActivity.getString(R.string.download_error),
                    settingsActivity.getString(R.string.download_error_noconnection),
                    settingsActivity.getString(R.string.ok),
                    new CheckUpgradeDismissListener(this));
            WorkspaceSettingsActivity.getVersionPreference(settingsActivity).setEnabled(false);
            return true;
        } else {
            // 检查升级时间戳
            UpgradeManager.setLastUpgradeTime(activity,
                    System.currentTimeMillis());

            // 显示“正在检查更新”弹窗及cancel事件
            final UpgradeCheckThread checkThread = new UpgradeCheckThread(this);
            // The thread is created and started before the dialog because the dialog's cancel
            // listener needs the thread reference to interrupt it.
            checkThread.start();
            WorkspaceSettingsActivity.setProgressDialog(settingsActivity,
                    LauncherUtils.showCancelableProgressDialog(activity,
                            settingsActivity.getString(R.string.download_checking_title),
                            settingsActivity.getString(R.string.download_checking),
                            true,
                            new UpgradeCancelListener(this, checkThread)));
            return true;
        }
    }
}
