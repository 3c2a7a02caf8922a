/*
 * Thread that reads the missed-call count away from the caller's thread and posts it to the dock
 * bar's main handler as a what-0 message. The count travels in arg1 and the target image view is
 * attached.
 */
package unnamed;

import android.os.Message;
import android.widget.ImageView;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarFirstIconLoader extends Thread {
    private WorkspaceDockbar dockbar;
    private ImageView imageView;

    public DockbarFirstIconLoader(WorkspaceDockbar dockBar, ImageView view) {
        dockbar = dockBar;
        imageView = view;
    }

    @Override
    public final void run() {
        int missCount = LauncherUtils.getMissedCallCount(WorkspaceDockbar.getDockContext(dockbar));
        Message message = LauncherUtils.obtainMessage(WorkspaceDockbar.getMainHandler(dockbar),
                0, null, imageView);
        message.arg1 = missCount;

        WorkspaceDockbar.getMainHandler(dockbar).sendMessage(message);
    }
}
