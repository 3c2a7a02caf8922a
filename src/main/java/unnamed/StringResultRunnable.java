/*
 * When run, shows its message string through the callbacks, but only if they are still the ones
 * the PackageUpdatedTask's model holds.
 */
package unnamed;

import net.renrira.launcher.LauncherModel;

final class StringResultRunnable implements Runnable
{
	private LauncherCallbacks callback;
	private String str;
	private PackageUpdatedTask outer;
	
	StringResultRunnable(PackageUpdatedTask u, LauncherCallbacks launchercallbacks, String s)
	{
	    outer = u;
	    callback = launchercallbacks;
	    str = s;
	}
	
	public final void run()
    {
        if (callback == LauncherModel.getCallbacks(outer.model).get())
        {
            callback.showMessage(str);
        }
    }

}
