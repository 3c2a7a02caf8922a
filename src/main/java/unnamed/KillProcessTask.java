/*
 * Stops running app processes in the background when they are neither system apps nor in
 * TaskKiller's whitelist, then broadcasts how many it stopped. TaskKiller sets the static
 * whitelist and then calls execute with one Context. The background step returns that Context so
 * that onPostExecute, on the UI thread, can send the broadcast. The kill count is a field that the
 * background step writes and onPostExecute reads afterwards.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

import net.renrira.launcher.powermanager.PowerManagerView;

final class KillProcessTask extends AsyncTask {

    /**
     * Reset to zero at the start of each run, and counts only processes whose kill call returned
     * without throwing.
     */
    private int mKilledCount;

    KillProcessTask() {
        this((byte) 0);
    }

    private KillProcessTask(byte ignored) {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return killProcesses((Context[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Context context = (Context)result;
        if(context != null)
        {
            Intent intent = new Intent(PowerManagerView.ACTION_OPTIMIZE_FINISHED);
            intent.putExtra("process_cleaner_free_process", mKilledCount);
            context.sendBroadcast(intent);
        }
    }

    private Context killProcesses(Context... contexts)
    {
        long startTime = System.currentTimeMillis();
        // Only the first Context is used, so execute must be given at least one.
        PackageManager packageManager = contexts[0].getPackageManager();
        ActivityManager activityManager = (ActivityManager)contexts[0].getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        int count = processes.size();
        mKilledCount = 0;
        for(int index = 0; index < count; index++)
        {
            try
            {
                String processName = processes.get(index).processName;
                // bit 1 of the application flags marks a system application
                boolean isSystemApp = (packageManager.getApplicationInfo(processName, 8704).flags & 1) > 0;
                // The static whitelist is read again on each iteration, so TaskKiller must set it
                // before the task runs.
                if(!TaskKiller.mWhitelist.contains(processName) && !isSystemApp)
                {
                    if(LauncherEnv.sdkVersion >= 8)
                        activityManager.killBackgroundProcesses(processName);
                    else
                        activityManager.restartPackage(processName);
                    mKilledCount++;
                }
            }
            catch(Exception exception) { }
        }
        long endTime = System.currentTimeMillis();
        // keep the task running for at least one second
        if(endTime - startTime < 1000L)
            try
            {
                // For example, a run that took 300 ms sleeps another 700 ms.
                Thread.sleep(1000L - (endTime - startTime));
            }
            catch(InterruptedException exception) { }
        return contexts[0];
    }

}
