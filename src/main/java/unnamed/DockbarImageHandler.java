/*
 * Applies badge counts: a what-0 message passes its ImageView object and arg1 count to
 * WorkspaceDockbar.updateBadge. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarImageHandler extends Handler {
    private WorkspaceDockbar dockbar;

    public DockbarImageHandler(WorkspaceDockbar dockBar) {
        dockbar = dockBar;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0:
                WorkspaceDockbar.updateBadge(dockbar, (ImageView) message.obj, message.arg1);
                break;
        }
    }
}
