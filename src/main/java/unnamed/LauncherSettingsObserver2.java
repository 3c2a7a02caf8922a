/*
 * On each change notification, runs the base ContentObserver handling and then refreshes the
 * launcher's dockbar. Callbacks run on the Handler passed to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import net.renrira.launcher.Launcher;

public final class LauncherSettingsObserver2 extends ContentObserver
{
	
    private Launcher launcher;

    public LauncherSettingsObserver2(Launcher launcher1, Handler handler)
    {
        super(handler);
        launcher = launcher1;
    }

	public final void onChange(boolean flag)
    {
        super.onChange(flag);
        Launcher.getDockbar(launcher).refresh();
    }
}
