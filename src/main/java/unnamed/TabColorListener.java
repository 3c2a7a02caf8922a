/*
 * Colors the two effect tab labels when the selection changes: the selected tab gets firstColor
 * and the other gets secondColor.
 */
package unnamed;

import android.widget.TabHost;

import net.renrira.launcher.theme.EffectTabActivity;

/**
 * tab color listener for theme tabs
 * 
 *
 */
public final class TabColorListener implements TabHost.OnTabChangeListener
{
	private String firstTab;
	private String secondTab;
	private int firstColor;
	private int secondColor;
	private EffectTabActivity activity;
	
	/**
	 * Mind the argument order: firstTab, the two colors, then secondTab.
	 */
	public TabColorListener(EffectTabActivity activity, String firstTab, int firstColor, int secondColor, String secondTab)
	{
		this.activity = activity;
		this.firstTab = firstTab;
		this.firstColor = firstColor;
		this.secondColor = secondColor;
		this.secondTab = secondTab;
	}
	
	@Override
	public final void onTabChanged(String tabId)
	{
		// firstTab maps to the home tab label and secondTab to the drawer tab label; any other tab
		// id leaves both colors as they are.
		if (tabId.equals(firstTab))
		{
            EffectTabActivity.getHomeTab(activity).setTextColor(firstColor);
            EffectTabActivity.getDrawerTab(activity).setTextColor(secondColor);
        }
		else if (tabId.equals(secondTab))
		{
            EffectTabActivity.getHomeTab(activity).setTextColor(secondColor);
            EffectTabActivity.getDrawerTab(activity).setTextColor(firstColor);
        }
	}
}
