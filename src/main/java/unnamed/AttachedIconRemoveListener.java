/*
 * Handles both buttons of an attached icon theme's remove dialog. The positive button (which ==
 * -1) starts uninstalling the theme's source package, and any other button only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class AttachedIconRemoveListener implements DialogInterface.OnClickListener{
	private AttachedIconTheme theme;

	AttachedIconRemoveListener(AttachedIconTheme theme){
		this.theme = theme;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)	{
		if (which == -1)
			LauncherUtils.startUninstallIntent(this.theme.context, this.theme.source.getId());
		else
			dialog.dismiss();
	}
}
