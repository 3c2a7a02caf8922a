/*
 * Applies one effect off the calling thread and reports the outcome to the activity's handler:
 * message 1 on success, or 2 on any exception.
 */
package unnamed;

import net.renrira.launcher.theme.EffectPreviewActivity;

public final class EffectPreviewThread extends Thread
{
	private EffectPreviewActivity activity;
	private OverviewEffect item;

	public EffectPreviewThread(EffectPreviewActivity activity, OverviewEffect item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run()
	{
		try
		{
			EffectPreviewActivity.applyEffect(activity, item);
			// Waits one second after the apply before success is reported.
			Thread.sleep(1000);
			EffectPreviewActivity.getHandler(activity).sendEmptyMessage(1);
		}
		catch (Exception e)
		{
			EffectPreviewActivity.getHandler(activity).sendEmptyMessage(2);
		}
	}
}
