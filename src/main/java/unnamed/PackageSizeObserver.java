/*
 * Receives one package's size result, builds an AppInfo with its code size and label, and appends
 * it to the LocalApps package list. It then raises the completed counter and posts 201 once
 * completions reach the number of requests AppSizeLoadTask has issued. The entry is added whatever
 * succeeded says.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Message;

import net.renrira.launcher.localapps.LocalApps;

final class PackageSizeObserver extends IPackageStatsObserver.Stub
{
	PackageSizeObserver(AppSizeLoadTask task, PackageInfo pkgInfo)
	{
		this.task = task;
		info = pkgInfo;
	}

	private PackageInfo info;
	private AppSizeLoadTask task;

	@Override
	public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
	{
		AppInfo appInfo = new AppInfo(info);
		appInfo.codeSize = pStats.codeSize;
		appInfo.name = task.apps.getPackageManager().getApplicationLabel(info.applicationInfo);
		LocalApps.getPackageInfos(task.apps).add(appInfo);

		LocalApps.nextUpdateId(task.apps);

		int requests = LocalApps.getUpdateRequests(task.apps);
		int count = LocalApps.getInstalledRequests(task.apps);
		// Example: three packages were requested; the third reply brings requests to 3, equal to
		// count, and posts 201.
		if (requests >= count)
			Message.obtain(LocalApps.getHandler(task.apps), 201)
					.sendToTarget();
	}
}
