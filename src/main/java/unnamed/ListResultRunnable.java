/*
 * When run, passes its item list to callbacks.removeItems, but only if those callbacks are still
 * the ones the PackageUpdatedTask's model holds. Callbacks that have been replaced get nothing.
 */
package unnamed;

import java.util.ArrayList;

import net.renrira.launcher.LauncherModel;

final class ListResultRunnable implements Runnable {

	private LauncherCallbacks callback;
	private ArrayList items;
	private PackageUpdatedTask outer;
	
	ListResultRunnable(PackageUpdatedTask u, LauncherCallbacks launchercallbacks, ArrayList arraylist)
	{
	    outer = u;
	    callback = launchercallbacks;
	    items = arraylist;
	}
    
    public final void run()
    {
        if (callback == LauncherModel.getCallbacks(outer.model).get())
        {
            callback.removeItems(null, items);
        }
    }
	
}
