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
		// The theme's package is uninstalled with request code 1.
		LauncherUtils.startUninstallForResult(listener.preview, listener.preview.theme.getId(), 1);
	}
}
