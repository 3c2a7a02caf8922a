package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.theme.ScreenLockOverview;

/**
 * Reloads the lock list when a screen-lock package is installed, and drops its downloaded APK.
 */
public final class ScreenLockPackageReceiver extends BroadcastReceiver {
	private ScreenLockOverview overview;

	public ScreenLockPackageReceiver(ScreenLockOverview overview) {
		this.overview = overview;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName.startsWith("net.renrira.launcher.screenlock.")) {
			ScreenLockTheme.deleteDownload(packageName);
			ScreenLockOverview.reloadOverview(overview);
		}
	}
}
