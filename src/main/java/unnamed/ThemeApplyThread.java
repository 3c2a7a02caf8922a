package unnamed;

/**
 * Moves the apply call off the thread that delivered the dialog click.
 */
final class ThemeApplyThread extends Thread {
	private ThemePreviewClickListener listener;

	ThemeApplyThread(ThemePreviewClickListener listener) {
		super();
		this.listener = listener;
	}

	public final void run() {
		// The value from loadWallpaper is passed straight through, and 1 is passed as the request
		// code.
		LauncherUtils.installApkForResult(listener.preview, listener.preview.theme.loadWallpaper(), 1);
	}
}
