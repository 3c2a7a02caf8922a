/*
 * Refreshes the icon background overview when the download-done broadcast arrives; any other
 * action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.theme.IconBgOverviewActivity;

/**
 * Receiver for icon background overview activity
 *
 */
public final class IconBgReceiver extends BroadcastReceiver
{
	private IconBgOverviewActivity activity;
	
	public IconBgReceiver(IconBgOverviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Comparing from the constant's side means an intent with no action is ignored rather than
		// throwing.
		if (IconBgOverviewActivity.downloadDoneAction.equals(action))
		{
			activity.refresh();
		}
	}
}
