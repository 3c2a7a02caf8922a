/*
 * Page-change listener that moves the page indicator to the new screen and stores it as the
 * preview's page.
 */
package unnamed;

import net.renrira.launcher.theme.ThemePreview;

public final class ThemePreviewScreenListener implements
		PositionListener {
	private ThemePreview preview;
	
	public ThemePreviewScreenListener(ThemePreview preview) {
		this.preview = preview;
	}
	
	@Override
	public final void onPositionChanged(int newScreen) {
		preview.views.indicator.selectIndex(newScreen);
		ThemePreview.setPageFor(preview, newScreen);
	}
}
