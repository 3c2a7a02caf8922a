/*
 * Handles both buttons of an attached wallpaper's remove dialog. The positive button (which == -1)
 * starts uninstalling the source package, and any other button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class AttachedWallpaperRemoveListener implements
		DialogInterface.OnClickListener {

	private AttachedWallpaperTheme theme;

	AttachedWallpaperRemoveListener(AttachedWallpaperTheme theme) {
		this.theme = theme;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == -1)
			LauncherUtils.startUninstallIntent(this.theme.context,
					this.theme.source.getId());
		else
			dialog.dismiss();
	}
}
