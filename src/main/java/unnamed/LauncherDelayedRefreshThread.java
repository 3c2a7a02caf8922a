/*
 * Checks for an upgrade in the background two seconds after it starts. If the launcher is not
 * paused, it stores the fetched upgrade info as the launcher's pending state and posts message 1
 * to the launcher's handler when that version differs from the one the user ignored.
 */
package unnamed;

import android.os.Message;

import net.renrira.launcher.Launcher;

public final class LauncherDelayedRefreshThread extends Thread {
    private Launcher launcher;

    public LauncherDelayedRefreshThread(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    public final void run()
    {
        try
        {
            sleep(2000L);
            if (!Launcher.isPaused(launcher)) {
                Launcher.setPendingState(launcher, UpgradeManager.fetchUpgradeInfo(launcher));
                int ignoredVerCode = UpgradeManager.getIgnoredVersion(launcher);
                // With no fetched info, nothing is posted.
                if (Launcher.getPendingState(launcher) != null) {
                    int pendingVerCode = Launcher.getPendingState(launcher).versionCode.intValue();
                    if (ignoredVerCode != pendingVerCode) {
                        Message msg = LauncherUtils.obtainMessage(Launcher.getHandler(launcher), 1, null, null);
                        Launcher.getHandler(launcher).sendMessage(msg);
                    }
                }
            }
        }
        catch (InterruptedException eInterrupted)
        {
            // ignored, cleanup below
        }
        catch (Exception e)
        {
            // ignored, cleanup below
        }
        finally
        {
            // Runs on every exit, including interruption or any exception, so the last update time
            // is saved and the checking flag cleared each time.
            Launcher.saveLastUpdateTime(launcher);
            Launcher.clearUpdateChecking(launcher, false);
        }
    }
}
