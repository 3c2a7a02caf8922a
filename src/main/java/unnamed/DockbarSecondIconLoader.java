/*
 * Thread that counts unread SMS through the dock bar's host context and posts the result to the
 * main handler as a what-0 message. The count is set into arg1 after the message is obtained, and
 * the image view is attached.
 */
package unnamed;

import android.os.Message;
import android.widget.ImageView;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarSecondIconLoader extends Thread {
    private WorkspaceDockbar dockbar;
    private ImageView imageView;

    public DockbarSecondIconLoader(WorkspaceDockbar dockBar, ImageView view) {
        dockbar = dockBar;
        imageView = view;
    }

    @Override
    public final void run() {
        int unreadSmsCount = LauncherUtils.getUnreadSmsCount(WorkspaceDockbar.getHostContext(dockbar));
        Message message = LauncherUtils.obtainMessage(WorkspaceDockbar.getMainHandler(dockbar),
                0,
                null,
                imageView);
        message.arg1 = unreadSmsCount;
        WorkspaceDockbar.getMainHandler(dockbar).sendMessage(message);
    }
}
