/*
 * Handles package broadcasts for a skin overview: only package names with the clock-weather skin
 * prefix count, and for those the downloaded copy is deleted before the overview reloads its
 * skins.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.theme.ClockWeatherSkinOverview;

/**
 * Reloads the skin list when a clock-weather skin package is installed.
 */
public final class PackageAddedReceiver extends BroadcastReceiver {
	private ClockWeatherSkinOverview overview;

	public PackageAddedReceiver(ClockWeatherSkinOverview overview) {
		this.overview = overview;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent data is a package: URI, so "package:a.b" yields "a.b".
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName.startsWith("net.renrira.launcher.clockweather.skin.")) {
			InstalledClockWeatherSkin.deleteDownloaded(packageName);
			ClockWeatherSkinOverview.refreshSkins(overview);
		}
	}
}
