/*
 * Click handler for the online-resources tile that opens the online themes screen for the
 * adapter's activity.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.ThemeOverviewActivity;

final class OnlineClickListener implements View.OnClickListener {
	private ThemeListAdapter adapter;
	
	OnlineClickListener(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		ThemeOverviewActivity.openOnlineThemes(adapter.activity);
	}
}
