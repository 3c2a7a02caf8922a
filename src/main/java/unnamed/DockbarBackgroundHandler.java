/*
 * Repaints a dock slot's background from one message code. msg.what modulo 4 picks one of four
 * slot views, and the block of four the code falls in picks the empty, pressed or dotted
 * background.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarBackgroundHandler extends Handler {
    private WorkspaceDockbar dockbar;

    public DockbarBackgroundHandler(WorkspaceDockbar dockBar) {
        dockbar = dockBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        int tag = msg.what;
        // Example: what 6 selects slot 2 and, being in 4 to 7, the pressed background. Codes 12
        // and above pick a slot but change nothing.
        ImageView imageView = WorkspaceDockbar.getHotSeatViews(dockbar)[tag % 4];
        if (imageView == null)
            return;

        if (tag >= 0
                && tag < 4) {
            imageView.setBackgroundDrawable(WorkspaceDockbar.getEmptyBackground(dockbar));
        } else if (tag >= 4
                && tag < 8) {
            imageView.setBackgroundDrawable(WorkspaceDockbar.getPressedBackground(dockbar));
        } else if (tag >= 8
                && tag < 12) {
            imageView.setBackgroundDrawable(WorkspaceDockbar.getDottedBackground(dockbar));
        }
    }
}
