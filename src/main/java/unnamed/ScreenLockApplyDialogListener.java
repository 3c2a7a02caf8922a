package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.theme.ScreenLockPreview;

public final class ScreenLockApplyDialogListener implements DialogInterface.OnClickListener {
	private ScreenLockPreview preview;
	private ScreenLock item;

	public ScreenLockApplyDialogListener(ScreenLockPreview preview,
			ScreenLock item) {
		this.preview = preview;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// The positive button removes (uninstalls) the item; any other button only dismisses the dialog.
		if (whichButton == DialogInterface.BUTTON_POSITIVE)
			item.open(preview);
		else
			dialog.dismiss();
	}
}
