package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.preference.WhiteListExcludeApps;

/**
 * Dialog button listener that closes the WhiteListExcludeApps screen without saving, ignoring the
 * button index.
 */
public final class WhiteListDialogCancelListener implements DialogInterface.OnClickListener {

	private WhiteListExcludeApps whiteListExcludeApps;

	public WhiteListDialogCancelListener(WhiteListExcludeApps whiteListExcludeApps) {
		this.whiteListExcludeApps = whiteListExcludeApps;
	}

	public final void onClick(DialogInterface dialog, int which) {
		whiteListExcludeApps.finish();
	}
}
