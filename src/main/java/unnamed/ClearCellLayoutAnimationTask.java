/*
 * Runnable that clears any animation set on one CellLayout; the launcher passed to the constructor
 * is not kept.
 */
package unnamed;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.Launcher;

/**
 * Clears the CellLayout animations
 */
public final class ClearCellLayoutAnimationTask implements Runnable {

    private CellLayout layout;

    public ClearCellLayoutAnimationTask(Launcher launcher, CellLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run(){
        layout.clearAnimation();
    }
}
