/*
 * A named thread that passes its cell info to the launcher's handleCellInfo off the calling
 * thread; the name and data are fixed at construction.
 */
package unnamed;

import net.renrira.launcher.Launcher;

public final class LauncherWorkerThread extends Thread {

    private CellInfo data;
    private Launcher launcher;

    public LauncherWorkerThread(Launcher launcher, String name, CellInfo data) {
        super(name);
        this.launcher = launcher;
        this.data = data;
    }

    public final void run()
    {
        Launcher.handleCellInfo(launcher, data);
    }
}
