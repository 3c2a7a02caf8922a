/*
 * Runs an icon background theme's apply step on a separate thread and hands it the preview
 * activity's handler, so the result can come back as a message.
 */
package unnamed;

import net.renrira.launcher.theme.IconBgPreviewActivity;

public final class ApplyIconBgThread extends Thread {
	private IconBgPreviewActivity activity;
	private BaseIconTheme item;

	public ApplyIconBgThread(IconBgPreviewActivity activity, BaseIconTheme item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		this.item.applyTheme(IconBgPreviewActivity.getHandler(activity));
	}
}
