/*
 * Satisfies PositionListener for the effect preview, taking no action when the position changes.
 */
package unnamed;

import net.renrira.launcher.theme.EffectPreviewActivity;

public final class EffectPreviewCallback implements PositionListener
{
	
	public EffectPreviewCallback(EffectPreviewActivity handler)
	{
		
	}

	public final void onPositionChanged(int position)
	{
	}
}
