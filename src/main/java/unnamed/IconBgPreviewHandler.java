/*
 * Handles the result of applying an icon background on the main thread. Every message first
 * dismisses the apply progress dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.IconBgPreviewActivity;

public final class IconBgPreviewHandler extends Handler {
	private IconBgPreviewActivity activity;

	public IconBgPreviewHandler(IconBgPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		LauncherUtils.dismissProgressDialog(IconBgPreviewActivity.getApplyDialog(activity),activity);
		switch (msg.what) {
		case 1:
			// On success the activity returns RESULT_OK (-1) with icon_bg_applied set to true and
			// finishes; on failure only a toast is shown and the screen stays open.
			LauncherUtils.showToastResource(activity, R.string.theme_set_icon_bg_success);
			Intent intent = new Intent();
            intent.putExtra("icon_bg_applied", true);
            activity.setResult(-1, intent);
			activity.finish();
			break;
		case 2:
			LauncherUtils.showToastResource(activity, R.string.theme_set_icon_bg_fail);
			break;
		default:
			break;
		}
	}
}
