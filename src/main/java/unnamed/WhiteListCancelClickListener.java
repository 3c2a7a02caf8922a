package unnamed;

import android.view.View;

import net.renrira.launcher.preference.WhiteListExcludeApps;

/**
 * Button listener that closes the WhiteListExcludeApps screen without saving, so all toggles in
 * the adapter are lost.
 */
public final class WhiteListCancelClickListener implements View.OnClickListener {

	private WhiteListExcludeApps whiteListExcludeApps;

	public WhiteListCancelClickListener(WhiteListExcludeApps whiteListExcludeApps) {
		this.whiteListExcludeApps = whiteListExcludeApps;
	}

	public final void onClick(View v) {
		whiteListExcludeApps.finish();
	}
}
