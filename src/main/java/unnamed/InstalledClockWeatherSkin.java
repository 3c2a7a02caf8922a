/*
 * Clock-weather skins shipped as separate installed packages whose names start with
 * net.renrira.launcher.clockweather.skin., with the package name serving as the skin id. loadAll
 * finds them through the package manager. Each instance loads its preview from its package,
 * reports the package's version code as its type and uses the package's modification time as its
 * order.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

public final class InstalledClockWeatherSkin extends ClockWeatherSkin2 {

	public static final String downloadDir = LauncherUtils.getLauncherPath("clockweatherskin") + "/download";
	
	private final String packageName;
	private final long lastModified;

	private InstalledClockWeatherSkin(Context context,  String packageName) {
		super(context, packageName);
		this.packageName = packageName;
		// Read once at construction, so getOrder stays fixed for the life of the object.
		this.lastModified = LauncherUtils.getPackageLastModified(context, packageName);
	}

	@Override
	protected final Bitmap createPreview() {
		int width = context.getResources().getDimensionPixelSize(R.dimen.theme_clockweather_skin_overview_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.theme_clockweather_skin_overview_height);
		return LauncherUtils.loadBitmapFromPackage(context, packageName, "preview/overview", width, height);
	}

	@Override
	protected final Bitmap createIcon() {
		return null;
	}

	@Override
	public final boolean isBuiltIn() {
		// Checked on each call, so the result follows installs and removals of the package.
		return LauncherUtils.isPackageInstalled(context, packageName);
	}

	@Override
	public final long getOrder() {
		return lastModified;
	}

	@Override
	public final int getType() {
		return LauncherUtils.getPackageVersionCode(context, packageName);
	}

	public static List loadAll(Context context) {
		List packages = context.getPackageManager().getInstalledApplications(0);
		List items = new ArrayList();
		for (Iterator i = packages.iterator(); i.hasNext();) {
			ApplicationInfo info = (ApplicationInfo) i.next();
			// Take skin apk by package name.
			if (info.packageName.startsWith("net.renrira.launcher.clockweather.skin.")) {
				items.add(new InstalledClockWeatherSkin(context, info.packageName));
			}
		}
		// Sorted with the comparator visible from the superclasses before
		// ClockWeatherSkin2.loadAll merges this list.
		Collections.sort(items, comparator);
		return items;
	}
	
	/**
	 * Deletes downloadDir/id, a directory separate from the installed package itself.
	 */
	public static void deleteDownloaded(String id) {
		FileUtils2.delete(new File(downloadDir, id));
	}
}
