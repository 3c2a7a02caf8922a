package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.preference.WhiteListExcludeApps;

/**
 * Dialog listener whose click does nothing, so the button only gets the dialog's own handling.
 */
public final class WhiteListNoOpListener implements DialogInterface.OnClickListener {

	public WhiteListNoOpListener(WhiteListExcludeApps whiteListExcludeApps) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
