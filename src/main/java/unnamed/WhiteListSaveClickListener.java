/*
 * Button listener that saves the adapter's white list to preferences and then finishes the
 * WhiteListExcludeApps screen.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.preference.WhiteListExcludeApps;

public final class WhiteListSaveClickListener implements View.OnClickListener {

	private WhiteListExcludeApps whiteListExcludeApps;

	public WhiteListSaveClickListener(WhiteListExcludeApps whiteListExcludeApps) {
		this.whiteListExcludeApps = whiteListExcludeApps;
	}

	public final void onClick(View v) {
		WhiteListExcludeApps.getAdapter(whiteListExcludeApps).saveWhiteList();
		whiteListExcludeApps.finish();
	}
}
