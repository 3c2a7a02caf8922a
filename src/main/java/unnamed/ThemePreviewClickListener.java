/*
 * Dialog button listener for the theme preview: the positive button (which == -1, BUTTON_POSITIVE)
 * starts a ThemeApplyThread, which uninstalls the previewed theme's package, and any other button
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.theme.ThemePreview;

/**
 * 预览页面按钮点击事件
 */
public final class ThemePreviewClickListener implements android.content.DialogInterface.OnClickListener {
	final ThemePreview preview;

	public ThemePreviewClickListener(ThemePreview preview) {
		super();
		this.preview = preview;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == -1) {
			(new ThemeApplyThread(this)).start();
		} else {
			dialog.dismiss();
		}
	}
}
