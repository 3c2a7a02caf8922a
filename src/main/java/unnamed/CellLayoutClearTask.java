/*
 * A Runnable that, when run, clears any animation set on the given cell layout, so the call can be
 * posted to run later.
 */
package unnamed;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.Launcher;

public final class CellLayoutClearTask
        implements Runnable
{

    public CellLayoutClearTask(Launcher launcher, CellLayout cellLayout)
    {
        gridLayout = cellLayout;
    }

    public final void run()
    {
        gridLayout.clearAnimation();
    }

    private CellLayout gridLayout;
}
