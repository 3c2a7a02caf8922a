/*
 * Frees memory in the background by killing the processes of installed packages, then broadcasts
 * the result to the task manager view. killBackgroundApps stores free memory in
 * MemoryUtils.lastFreeMemory before killing. onPostExecute then measures free memory again, puts
 * the difference in MB and the new used percentage into the refresh broadcast, and stores the new
 * reading as lastFreeMemory.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

import net.renrira.launcher.taskmanager.TaskManagerView;

final class ClearMemoryTask extends AsyncTask<Context, Void, Context> {

	/**
	 * Stays -1 until the first onPostExecute reads total memory, and is kept for the rest of the
	 * process after that.
	 */
	private static long totalMemory = -1;
	private static String packageName;

	@Override
	protected Context doInBackground(Context... params) {
		return killBackgroundApps(params);
	}

	@Override
	protected void onPostExecute(Context context) {
		if (null != context) {
			if (totalMemory == -1) {
				totalMemory = MemoryUtils.getTotalMemory();
			}
			Intent intent = new Intent(TaskManagerView.refreshAction);
			
			long memoryFree = MemoryUtils.getFreeMemory();
			intent.putExtra("taskmanager_free_memory", MemoryUtils.bytesToMb(memoryFree - MemoryUtils.lastFreeMemory));
			
			MemoryUtils.lastFreeMemory = memoryFree;
			
			// Used percentage: with 1,000 MB total and 250 MB free this is 100 - 25 = 75.
			intent.putExtra("task_manager_end_percent", (int) (100 - MemoryUtils.lastFreeMemory * 100.0 / totalMemory));
			
			context.sendBroadcast(intent);
			super.onPostExecute(context);
		}
	}

	private static Context killBackgroundApps(Context... params) {
		MemoryUtils.lastFreeMemory = MemoryUtils.getFreeMemory();
		
		final PackageManager pm = params[0].getPackageManager();
		final ActivityManager activityManager = (ActivityManager) params[0].getSystemService(Context.ACTIVITY_SERVICE);
		final List<PackageInfo> packages = pm.getInstalledPackages(0);
		
		// Each package has its own try block, so a package that throws is logged and the remaining
		// packages are still processed.
		for (int i = 0, n = packages.size(); i < n; i++) {
			try {
				PackageInfo packageInfo = packages.get(i);
				
				packageName = packageInfo.packageName;
				
				// skip white-listed packages
				if ((MemoryUtils.whiteList.contains(packageName)) == false && packageInfo.applicationInfo.uid >= 10000) {
					// From SDK 8 on, killBackgroundProcesses is used. Older versions fall back to
					// restartPackage and skip packages that share one of the four listed user ids.
					if (LauncherEnv.sdkVersion >= 8) {
						activityManager.killBackgroundProcesses(packageName);
					} else {
						String sharedUserId = packageInfo.sharedUserId;
						if (sharedUserId == null
								|| !(sharedUserId
										.equalsIgnoreCase("android.uid.system")
										|| sharedUserId
												.equalsIgnoreCase("android.uid.shared")
										|| sharedUserId
												.equalsIgnoreCase("android.uid.phone") || sharedUserId
										.equalsIgnoreCase("com.google.uid.shared"))) {
							activityManager.restartPackage(packageName);
						}
					}
				}
			} catch (Exception e) {
			    LauncherUtils.logError(e);
			}
		}
		return params[0];
	}
}
