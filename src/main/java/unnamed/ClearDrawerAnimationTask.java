/*
 * Runnable that clears the animation on a CellLayout and then calls
 * DrawerTabHost.syncLauncherProgress for the host given at construction.
 */
package unnamed;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.DrawerTabHost;

/**
 * Clears animations after drawer animates
 */
public final class ClearDrawerAnimationTask implements Runnable {
    private DrawerTabHost tabHost;
    private CellLayout layout;

    public ClearDrawerAnimationTask(DrawerTabHost host, CellLayout layout) {
        this.tabHost = host;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Clearing comes first, so the sync runs once the layout has no animation attached.
        layout.clearAnimation();
        DrawerTabHost.syncLauncherProgress(tabHost);
    }
}
