package net.renrira.launcher.clockweather;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import net.renrira.launcher.R;

import unnamed.CityInfo;
import unnamed.WeatherTabListener;

/**
 * The clock-weather widget's pop-up: a weather detail tab and a choose-city tab. Opened from the
 * widget with the extras cityCode, viewId and detailView (which tab comes first).
 */
public class ClockWeatherPopTabActivity extends TabActivity {
	static final String TAB_WEATHERDETAIL = "TAB_WEATHERDETAIL";
	static final String TAB_CHOOSECITY = "TAB_CHOOSECITY";
	private static final int TAB_COUNT = 2;

	private CityInfo city;
	private long widgetViewId;
	/** A city was chosen here, so the detail tab loads its weather when it has none. */
	private boolean cityLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		city = CityInfo.parse(intent.getStringExtra("cityCode"));
		widgetViewId = intent.getLongExtra("viewId", 0L);

		TabHost tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new WeatherTabListener(this));
		tabHost.addTab(tabHost.newTabSpec(TAB_WEATHERDETAIL)
				.setIndicator(getString(R.string.clockweather_tab_weather))
				.setContent(new Intent(this, WeatherDetailActivity.class).putExtras(intent)));
		tabHost.addTab(tabHost.newTabSpec(TAB_CHOOSECITY)
				.setIndicator(getString(R.string.clockweather_tab_city))
				.setContent(new Intent(this, ChooseCityActivity.class).putExtras(intent)));
		refreshTabs(intent.getBooleanExtra("detailView", false));
	}

	public CityInfo getCity() {
		return city;
	}

	public long getWidgetViewId() {
		return widgetViewId;
	}

	public boolean isCityLoaded() {
		return cityLoaded;
	}

	/** The city chosen in the city tab; the detail tab shows it next. */
	void setCity(CityInfo city) {
		this.city = city;
		cityLoaded = true;
		refreshTabs(true);
	}

	/** Shows the detail tab when asked and a city is set, else the city tab. */
	public void refreshTabs(boolean showDetail) {
		selectTab(showDetail && city != null ? 0 : 1);
	}

	/** Selects a tab by index; an index past the tabs leaves the selection as it is. */
	public void selectTab(int index) {
		if (index < TAB_COUNT) {
			getTabHost().setCurrentTab(index);
		}
	}

	/** The tab listener reports the detail tab's selection; nothing here needs it. */
	public void setDetailTabSelected(boolean selected) {
	}
}
