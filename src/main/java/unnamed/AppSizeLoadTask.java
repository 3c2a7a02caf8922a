/*
 * Background task that starts a size query for every non-system installed package. For each one it
 * raises the LocalApps installed counter, then hands a PackageSizeObserver to getPackageSizeInfo.
 * Each observer raises the update counter when its result arrives and posts 201 once that counter
 * reaches the installed one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

import net.renrira.launcher.localapps.LocalApps;

public final class AppSizeLoadTask extends AsyncTask<Context, Void, Void>
{
	final LocalApps apps;

	public AppSizeLoadTask(LocalApps localApps)
	{
		this(localApps, (byte) 0);
	}

	private AppSizeLoadTask(LocalApps localApps, byte b)
	{
		apps = localApps;
	}

	@Override
	protected final Void doInBackground(Context[] params)
	{
		Context context = params[0];
		final PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedApps = pm.getInstalledPackages(0);

		if (installedApps != null)
		{
			// 统计出非系统的软件数量
			for (int i = 0; i < installedApps.size(); i++)
			{
				PackageInfo packageInfo = installedApps.get(i);
				// A clear FLAG_SYSTEM bit marks a package the user installed; system packages get
				// no size query.
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
				{
					// The counter is raised before its request goes out, and PackageSizeObserver
					// compares completed results against it.
					LocalApps.nextInstalledId(apps);
					PackageSizeObserver observer = new PackageSizeObserver(
							this, packageInfo);

					pm.getPackageSizeInfo(packageInfo.packageName, observer);
				}
			}
		}

		return null;
	}
}
