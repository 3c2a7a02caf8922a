/*
 * Handles the "later" button of the upgrade dialog. It closes the dialog, records the offered
 * version as ignored if the opt-out box is ticked, and then hands the same click to an optional
 * next listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

final class IgnoreVersionClickListener implements
		DialogInterface.OnClickListener {
	private CheckBox checkBox;
	private Context context;
	private UpgradeInfo upgradeInfo;
	private DialogInterface.OnClickListener listener;

	IgnoreVersionClickListener(CheckBox checkBox, Context context,
			UpgradeInfo upgradeInfo,
			DialogInterface.OnClickListener listener) {
		this.checkBox = checkBox;
		this.context = context;
		this.upgradeInfo = upgradeInfo;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before anything else, so a next listener that throws still
		// leaves it closed.
		dialog.dismiss();
		// The box is null when the dialog offered no opt-out, as for forced upgrades, and then
		// nothing is stored.
		if ((checkBox != null) && (checkBox.isChecked()))
			UpgradeManager.setIgnoredVersion(context,
					this.upgradeInfo.versionCode.intValue());
		if (listener == null)
			return;
		// The original dialog and which are passed on unchanged.
		listener.onClick(dialog, which);
	}
}
