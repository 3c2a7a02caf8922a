/*
 * Runs grid updates on the handler's thread. A message with what 0 clears the grid's hover
 * location and then applies the target location carried in the message's data Bundle; other codes
 * do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.DrawerAppsGrid;

public final class GridMessageHandler
        extends Handler {

    private DrawerAppsGrid grid;

    public GridMessageHandler(DrawerAppsGrid grid) {
        this.grid = grid;
    }

    /**
     * Handle Message callback.
     *
     * @param msg
     *            Current Message.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DrawerAppsGrid.clearHoverLocation(grid, null);
                DrawerAppsGrid.applyTargetLocation(grid, msg.getData());

            default:
        }
    }
}
