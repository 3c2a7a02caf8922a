/*
 * Handler for the preview's apply and remove results: every message first dismisses the progress
 * dialog, then codes 100 to 103 call the matching apply or remove success or failure callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.theme.ThemePreview;

public final class ThemePreviewMessageHandler extends Handler {
	private ThemePreview preview;
	
	public ThemePreviewMessageHandler(ThemePreview preview) {
		this.preview = preview;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		LauncherUtils.dismissProgressDialog(preview.progressDialog, preview);

		switch (msg.what) {
		case 100:
			preview.onApplySuccess();
			break;
		case 101:
			preview.onApplyFailure();
			break;
		case 102:
			preview.onRemoveSuccess();
			break;
		case 103:
			preview.onRemoveFailure();
			break;
		}
	}
}
