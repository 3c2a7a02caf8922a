/*
 * Finds the home apps on a separate thread and hands the list to the launcher's handler as message
 * 5, so the UI thread receives the result.
 */
package unnamed;

import android.os.Message;

import java.util.List;

import net.renrira.launcher.Launcher;

public final class LoadItemsThread extends Thread {
    private Launcher launcher;

    public LoadItemsThread(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    public final void run()
    {
        List items;
        Message msg;
        items = FrequencySection.findHomeApps(launcher);
        msg = LauncherUtils.obtainMessage(Launcher.getHandler(launcher), 5, null, items);
        Launcher.getHandler(launcher).sendMessage(msg);

    }
}
