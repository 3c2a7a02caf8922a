/*
 * Click listener that ignores which view was clicked and calls
 * WorkspaceDockbar.restoreDefaultHotSeat on its dock bar.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarThirdButtonListener implements View.OnClickListener {
    private WorkspaceDockbar dockbar;

    public DockbarThirdButtonListener(WorkspaceDockbar dockBar) {
        dockbar = dockBar;
    }

    @Override
    public final void onClick(View v) {
        WorkspaceDockbar.restoreDefaultHotSeat(dockbar);
    }
}
