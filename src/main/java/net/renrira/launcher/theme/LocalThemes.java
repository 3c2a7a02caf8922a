/*
 * Hosts five theme screens as embedded tab activities: themes, wallpapers, icon backgrounds,
 * screen lock and effects. Each tab is tagged with its localized title, and child activities look
 * up their siblings through the LocalActivityManager by that same string. createTabView records
 * each tab's layout and its normal and selected icon ids in arrays indexed by tab position. The
 * static accessors at the end expose these arrays and the tab host. Tab 0 is highlighted at start,
 * and a "ROUTE" extra of 2 or 5 opens tab 1 or tab 3.
 */
package net.renrira.launcher.theme;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import net.renrira.launcher.R;

import unnamed.LocalThemesTabListener;

public class LocalThemes extends TabActivity{
	private TabHost tabHost;
	/**
	 * Stays -1 until onCreate sets it to 0.
	 */
	private int selectedTab = -1;
	/**
	 * Each array has one slot per tab, indexed by the position passed to createTabView. Adding a
	 * sixth tab needs larger arrays, or the store throws ArrayIndexOutOfBoundsException.
	 */
	private LinearLayout[] tabLayouts = new LinearLayout[5];
	private int[] tabIcons = new int[5];
	private int[] selectedIcons = new int[5];

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_tab_layout);
		this.tabHost = getTabHost();
		Resources resources = getResources();
		// These strings serve as both the tab tags and the labels. IconBgOverviewActivity finds
		// the wallpaper and theme tabs by the first two.
		String changeTheme = resources.getString(R.string.menu_change_theme);
		String wallpaperTheme = resources.getString(R.string.theme_wallpaper_title);
		String iconBgTheme = resources.getString(R.string.theme_icon_bg);
		String effectTheme = resources.getString(R.string.theme_effect);
		String screenlockTheme = resources.getString(R.string.theme_screenlock);
		Intent intent = new Intent();
		intent.setClass(this, ThemeOverviewActivity.class);
		View view = createTabView(0, R.drawable.theme_menu_theme, R.drawable.theme_menu_theme_selected, changeTheme);
		TabHost.TabSpec themeTab = this.tabHost.newTabSpec(changeTheme).setIndicator(view).setContent(intent);
		this.tabHost.addTab(themeTab);

		intent = new Intent();
		intent.setClass(this, WallpaperOverviewActivity.class);
		view = createTabView(1, R.drawable.theme_menu_wallpaper, R.drawable.theme_menu_wallpaper_selected, wallpaperTheme);
		TabHost.TabSpec wallpaperTab = this.tabHost.newTabSpec(wallpaperTheme).setIndicator(view).setContent(intent);
		this.tabHost.addTab(wallpaperTab);

		intent = new Intent();
		intent.setClass(this, IconBgOverviewActivity.class);
		view = createTabView(2, R.drawable.theme_menu_iconbg, R.drawable.theme_menu_iconbg_selected, iconBgTheme);
		TabHost.TabSpec iconBgTab = this.tabHost.newTabSpec(iconBgTheme).setIndicator(view).setContent(intent);
		this.tabHost.addTab(iconBgTab);
		
		intent = new Intent();
		intent.setClass(this,ScreenLockOverview.class);
		view = createTabView(3, R.drawable.theme_menu_screenlock, R.drawable.theme_menu_screenlock_selected, screenlockTheme);
		TabHost.TabSpec screenlockTab = this.tabHost.newTabSpec(screenlockTheme).setIndicator(view).setContent(intent);
		this.tabHost.addTab(screenlockTab);

		intent = new Intent();
		intent.setClass(this,EffectTabActivity.class);
		view = createTabView(4, R.drawable.theme_menu_effect, R.drawable.theme_menu_effect_selected, effectTheme);
		TabHost.TabSpec effectTab = this.tabHost.newTabSpec(effectTheme).setIndicator(view).setContent(intent);
		this.tabHost.addTab(effectTab);
		
		// The first added tab is already current, and the change listener is only attached
		// afterwards, so tab 0's selected look is set here by hand.
		this.selectedTab = 0;
		this.tabLayouts[0].setBackgroundResource(R.drawable.theme_menu_selected_bg);
		((ImageView)this.tabLayouts[0].getChildAt(0)).setImageResource(this.selectedIcons[0]);
		this.tabHost.setOnTabChangedListener(new LocalThemesTabListener(this));
		// Any other value, including the default of -1, leaves tab 0 showing. These switches
		// happen after the listener is set, so it sees them.
		int route = getIntent().getIntExtra("ROUTE", -1);
		if (route != -1) {
			if (route == 2)
				this.tabHost.setCurrentTab(1);
			else if (route == 5) {
				this.tabHost.setCurrentTab(3);
			}
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates a bottom bar whose first child is the tab's own layout, holding the icon at child 0
	 * and the label at child 1. The outer bar is returned as the indicator, and the inner layout
	 * and both icon ids are stored at the given index.
	 */
	private View createTabView(int index, int iconId, int selectedIconId, String text) {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.theme_tab_activity_bottom_bar, null);
		layout.setBackgroundResource(R.drawable.theme_overview_menu_bk);
		LinearLayout view = (LinearLayout)layout.getChildAt(0);
		this.tabLayouts[index] = view;
		this.tabIcons[index] = iconId;
		this.selectedIcons[index] = selectedIconId;
		ImageView iconView = (ImageView)view.getChildAt(0);
		iconView.setImageResource(iconId);
		TextView textView = (TextView)view.getChildAt(1);
		textView.setText(text);
		return layout;
	}

    /**
     * Returns the index that was passed in.
     */
    public static int setSelectedTab(LocalThemes localThemesActivity, int index) {
        localThemesActivity.selectedTab = index;
        return index;
    }

    public static LinearLayout[] getTabLayouts(LocalThemes localThemesActivity) {
        return localThemesActivity.tabLayouts;
    }

    public static TabHost getTabHost2(LocalThemes localThemesActivity) {
        return localThemesActivity.tabHost;
    }

    public static int[] getSelectedIcons(LocalThemes localThemesActivity) {
        return localThemesActivity.selectedIcons;
    }

    public static int getSelectedTab(LocalThemes localThemesActivity) {
        return localThemesActivity.selectedTab;
    }

    public static int[] getTabIcons(LocalThemes localThemesActivity) {
        return localThemesActivity.tabIcons;
    }
}
