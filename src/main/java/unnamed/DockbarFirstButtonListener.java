/*
 * Click listener that ignores which view was clicked and calls WorkspaceDockbar.startAppPicker on
 * the dock bar it was built with.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarFirstButtonListener implements View.OnClickListener {
    private WorkspaceDockbar dockbar;

    public DockbarFirstButtonListener(WorkspaceDockbar dockBar) {
        dockbar = dockBar;
    }

    @Override
    public final void onClick(final View v) {
        WorkspaceDockbar.startAppPicker(dockbar);
    }
}
