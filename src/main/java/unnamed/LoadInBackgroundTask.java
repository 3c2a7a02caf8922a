/*
 * Fills a new CellInfo from the launcher on a worker thread, then on the UI thread applies it and
 * reloads the launcher's locale, in that order.
 */
package unnamed;

import android.os.AsyncTask;

import net.renrira.launcher.Launcher;

public final class LoadInBackgroundTask
    extends AsyncTask
{

    public LoadInBackgroundTask(Launcher launcher)
    {
        super();
        this.launcher = launcher;
    }

    protected final Object doInBackground(Object params[])
    {
        CellInfo cellInfo = new CellInfo();
        Launcher.loadCellInfo(launcher, cellInfo);
        return cellInfo;
    }

    protected final void onPostExecute(Object obj)
    {
    	// The result of doInBackground arrives here as Object and is cast back.
    	Launcher.applyCellInfo((CellInfo)obj);

        Launcher.loadLocaleFromLauncher(launcher);
    }

    private Launcher launcher;
}
