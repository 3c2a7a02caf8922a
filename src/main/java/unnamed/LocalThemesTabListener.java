/*
 * Updates the tab highlighting when the local themes tab host switches tabs. The new current tab
 * gets the selected background and its selected icon. The tab that was stored as selected loses
 * its background and gets its normal icon back.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TabHost;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.LocalThemes;

public final class LocalThemesTabListener implements TabHost.OnTabChangeListener {
	private LocalThemes themes;
 
    public LocalThemesTabListener(LocalThemes context) {
        this.themes = context;
    }

    @Override
    public final void onTabChanged(String tabId) {
    	// Child 0 of each tab layout must be an ImageView, and the icon arrays are indexed by tab
    	// position.
    	LocalThemes.getTabLayouts(themes)[LocalThemes.getTabHost2(themes).getCurrentTab()].setBackgroundResource(R.drawable.theme_menu_selected_bg);
		((ImageView)LocalThemes.getTabLayouts(themes)[LocalThemes.getTabHost2(themes).getCurrentTab()].getChildAt(0))
		.setImageResource(LocalThemes.getSelectedIcons(themes)[LocalThemes.getTabHost2(themes).getCurrentTab()]);
        // Clearing the old tab and storing the new current tab both happen only when a selection
        // is already stored, so a stored -1 stays unchanged here.
        if (LocalThemes.getSelectedTab(themes) != -1) {
        	LocalThemes.getTabLayouts(themes)[LocalThemes.getSelectedTab(themes)].setBackgroundDrawable(null);
        	((ImageView)LocalThemes.getTabLayouts(themes)[LocalThemes.getSelectedTab(themes)].getChildAt(0)).setImageResource(LocalThemes.getTabIcons(themes)[LocalThemes.getSelectedTab(themes)]);
        	LocalThemes.setSelectedTab(themes, LocalThemes.getTabHost2(themes).getCurrentTab());
        }
	}    
}
