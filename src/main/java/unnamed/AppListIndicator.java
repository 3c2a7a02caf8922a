/*
 * Highlights the indicator dot for the selected page of an AppList and resets the previously
 * highlighted dot, keeping the chosen index in selIndex for the next call.
 */
package unnamed;

import android.widget.ImageView;

import net.renrira.launcher.market.AppList;

public class AppListIndicator implements net.renrira.launcher.util.HorizontalPager.OnScreenSwitchListener {

	
	public final AppList list;
	/**
	 * -1 means no dot has been highlighted yet, so the first select has nothing to reset.
	 */
	public int selIndex = -1;
	
	public AppListIndicator(AppList l){
		list = l;
	}
	
	public void select(int index){
		// The old dot is reset before the new one is set, so selecting the same index twice leaves
		// it highlighted.
		if(selIndex != -1)
			((ImageView)AppList.getIndicators(list).getChildAt(selIndex)).setImageResource(net.renrira.launcher.R.drawable.default_indicator);
		((ImageView)AppList.getIndicators(list).getChildAt(index)).setImageResource(net.renrira.launcher.R.drawable.default_indicator_current);
		
		// Selecting the last page loads the next one.
		if(index == AppList.getScreens(list).getChildCount()-1&&!AppList.isLoaded(list))
			AppList.invokeAddPage(list);
		
		selIndex = index;
	}
}
