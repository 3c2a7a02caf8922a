/*
 * Shows the home and drawer effect lists as two tabs, each running its own overview activity
 * inside the TabHost. Both headers are inflated from the same layout and differ by their left and
 * right backgrounds. The home header starts in the selected colour and the drawer header in the
 * unselected one. A TabColorListener receives both tab tags and both colours, and the static
 * getters expose the two header views to other classes.
 */
package net.renrira.launcher.theme;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import net.renrira.launcher.R;

import unnamed.TabColorListener;

public class EffectTabActivity extends TabActivity {
	private TextView homeTab;
	private TextView drawerTab;

	public static TextView getHomeTab(final EffectTabActivity activity) {
		return activity.homeTab;
	}

	public static TextView getDrawerTab(final EffectTabActivity activity) {
		return activity.drawerTab;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_effect_tab_layout);
		final TabHost tabHost = getTabHost();

		// Each localized title serves as both the header text and the tab's tag.
		final String homeLine = getResources().getString(R.string.theme_effect_home);
		final String drawerLine = getResources().getString(R.string.theme_effect_drawer);
		final int selectedColor = getResources().getColor(R.color.txt_black);
		final int unSelectedColor = getResources().getColor(R.color.txt_grey);

		Intent intent = new Intent();
		intent.setClass(EffectTabActivity.this, EffectHomeOverviewActivity.class);
		homeTab = (TextView) LayoutInflater.from(EffectTabActivity.this).inflate(R.layout.theme_tab_header_indicator, null);
		homeTab.setBackgroundResource(R.drawable.theme_tab_header_btn_left);
		homeTab.setText(homeLine);
		// TabHost selects the first tab added, so home starts in the selected colour.
		homeTab.setTextColor(selectedColor);
		tabHost.addTab(tabHost.newTabSpec(homeLine).setIndicator(homeTab).setContent(intent));

		// Each tab gets its own Intent, because each tab's content activity is launched from its
		// own intent.
		intent = new Intent();
		intent.setClass(EffectTabActivity.this, EffectDrawerOverviewActivity.class);
		drawerTab = (TextView) LayoutInflater.from(EffectTabActivity.this).inflate(R.layout.theme_tab_header_indicator, null);
		drawerTab.setBackgroundResource(R.drawable.theme_tab_header_btn_right);
		drawerTab.setText(drawerLine);
		drawerTab.setTextColor(unSelectedColor);
		tabHost.addTab(tabHost.newTabSpec(drawerLine).setIndicator(drawerTab).setContent(intent));
		// The listener is set after both tabs exist, so selecting the first tab during addTab does
		// not trigger it.
		tabHost.setOnTabChangedListener(new TabColorListener(this, homeLine, selectedColor, unSelectedColor, drawerLine));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results go straight to the default handling; nothing here acts on them.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
