/*
 * On every change notification, calls Launcher.startListeningWidgets for the stored launcher. The
 * Handler is built on the constructing thread, which must have a Looper.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import net.renrira.launcher.Launcher;

public final class LauncherChangeObserver extends ContentObserver
{
    private Launcher launcher;

    public LauncherChangeObserver(Launcher launcher1)
    {
        super(new Handler());
        launcher = launcher1;
    }

	public final void onChange(boolean flag)
    {
        Launcher.startListeningWidgets(launcher);
    }
}
