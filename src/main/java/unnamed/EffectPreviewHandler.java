/*
 * Handles the results of applying an effect on the thread that created this handler, and closes
 * the apply dialog first for every message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.theme.EffectPreviewActivity;

public final class EffectPreviewHandler extends Handler
{
	private EffectPreviewActivity activity;

	public EffectPreviewHandler(EffectPreviewActivity activity)
	{
		this.activity = activity;
	}
	

	@Override
    public final void handleMessage(Message msg)
    {
		LauncherUtils.dismissProgressDialog(EffectPreviewActivity.getApplyDialog(activity), activity);
		switch (msg.what)
        {
        // EffectPreviewThread sends code 1 after a successful apply and code 2 after any
        // exception; both show a toast and close the activity.
        case 1:
	        LauncherUtils.showToast(activity, EffectPreviewActivity.getSuccessMessage(activity));
	        activity.finish();
	        break;
	        
        case 2:
        	LauncherUtils.showToast(activity, EffectPreviewActivity.getFailMessage(activity));
        	activity.finish();
            break;
            
        // Code 4 only records that the dialog has been shown.
        case 4:
        	EffectPreviewActivity.setDialogShown(activity, true);
        	break;
        }
    }
}
