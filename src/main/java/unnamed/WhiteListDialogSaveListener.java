package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.preference.WhiteListExcludeApps;

/**
 * Dialog button listener that saves the adapter's white list and then closes the screen. Saving
 * comes first so the checked states are written before the screen finishes.
 */
public final class WhiteListDialogSaveListener implements DialogInterface.OnClickListener {

	private WhiteListExcludeApps whiteListExcludeApps;

	public WhiteListDialogSaveListener(WhiteListExcludeApps whiteListExcludeApps) {
		this.whiteListExcludeApps = whiteListExcludeApps;
	}

	public final void onClick(DialogInterface dialog, int which) {
		WhiteListExcludeApps.getAdapter(whiteListExcludeApps).saveWhiteList();
		whiteListExcludeApps.finish();
	}
}
