/*
 * Handler that, on message 1, redraws preview bitmaps for currentPage minus one, currentPage and
 * currentPage minus two; other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.theme.ThemePreview;

public final class ThemePreviewHandler extends Handler {
	private ThemePreview preview;
	
	public ThemePreviewHandler(ThemePreview preview) {
		this.preview = preview;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			preview.showBitmap(preview.currentPage - 1);
			preview.showBitmap(preview.currentPage);
			preview.showBitmap(preview.currentPage - 2);
			break;
		}
	}
}
