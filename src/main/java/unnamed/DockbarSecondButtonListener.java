/*
 * Click listener that ignores which view was clicked and calls
 * WorkspaceDockbar.startShortcutPicker on its dock bar.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.WorkspaceDockbar;

public final class DockbarSecondButtonListener implements View.OnClickListener {
    private WorkspaceDockbar dockbar;

    public DockbarSecondButtonListener(WorkspaceDockbar dockBar) {
        dockbar = dockBar;
    }

    @Override
    public final void onClick(final View v) {
        WorkspaceDockbar.startShortcutPicker(dockbar);
    }
}
