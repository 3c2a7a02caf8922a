package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.theme.ThemeOverviewActivity;

/**
 * Refreshes all tabs when a package under "net.renrira.launcher.theme." is installed. A theme-apply
 * broadcast only marks the activity for a later refresh.
 */
public final class ThemeBroadcastReceiver extends BroadcastReceiver {
	private ThemeOverviewActivity activity;
	
	public ThemeBroadcastReceiver(ThemeOverviewActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // For package broadcasts, the data URI's scheme-specific part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName.startsWith("net.renrira.launcher.theme.")) {
                ThemeOverviewActivity.refreshSiblingTabsFor(activity);
            }
        } else if ("action_theme_apply".equals(intent.getAction())) {
            ThemeOverviewActivity.setNeedsRefresh(activity, true);
        }
    }
}
