/*
 * Applies one clock-and-weather skin when its item view is clicked, passing the skin to the
 * overview reached through the holder's adapter.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.ClockWeatherSkinOverview;

/**
 * click listener of clock&weather skin
 * 
 */
final class ClockWeatherSkinClickListener implements View.OnClickListener
{
	private ClockWeatherSkinHolder holder;
	private ClockWeatherSkin2 item;
	
	ClockWeatherSkinClickListener(ClockWeatherSkinHolder holder, ClockWeatherSkin2 item2)
	{
		this.holder = holder;
		this.item = item2;
	}
	
	@Override
	public final void onClick(View view)
	{
		ClockWeatherSkinOverview.applySkin(holder.owner.overview, item);		
	}
}
