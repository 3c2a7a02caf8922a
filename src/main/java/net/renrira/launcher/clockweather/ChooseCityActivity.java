/*
 * Lets the user pick a widget city in three ways: typing a search, tapping a hot or recent city,
 * or locating the device. CityLocateThread is started at the end of onCreate. Handler message 1
 * later calls onCityDatabaseLoaded, and onCityLocated turns a locate result into message 2 or 3.
 * updateSearchResults shows either the search results or the hot and recent area, depending on the
 * text and on whether the database has loaded. confirmSelectedCity saves the selected city under
 * viewId and moves it to the front of the recent list. It then either passes the city to a
 * ClockWeatherPopTabActivity parent or finishes. Most static methods expose private fields to the
 * helper classes built with this activity.
 */
package net.renrira.launcher.clockweather;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.ChooseCityHandler;
import unnamed.ChooseCityRefreshTask;
import unnamed.CityDatabase;
import unnamed.CityGridAdapter;
import unnamed.CityInfo;
import unnamed.CityListAdapter;
import unnamed.CityListClickListener;
import unnamed.CityLocateThread;
import unnamed.CityLocationCallback;
import unnamed.ClockWeatherStore;
import unnamed.LauncherUtils;
import unnamed.LocateCancelListener;
import unnamed.LocationFinder;
import unnamed.RecentCityClickListener;
import unnamed.SearchKeyListener;
import unnamed.SearchTextWatcher;

/**
 * Choose the widget's city: search the city database by name or spelling, pick a hot or recent
 * city, or locate. The choice is saved as the widget's city (extra viewId).
 */
public class ChooseCityActivity extends Activity implements View.OnClickListener {
	/**
	 * Preference key for the recent cities, stored as CityInfo strings joined by "|".
	 */
	private static final String RECENT_CITIES_PREF = "weatherforecast_recent_cities";
	private static final int RECENT_CITIES_MAX = 5;
	/**
	 * The locate timeout in milliseconds, so 30 seconds.
	 */
	private static final long LOCATE_TIMEOUT = 30000L;

	/**
	 * Key under which the chosen city is saved. It is 0 when the intent has no "viewId" extra.
	 */
	private long viewId;
	/**
	 * Stays null until setCityDatabase is called; while null, updateSearchResults behaves as if
	 * the search text were empty.
	 */
	private CityDatabase cityDatabase;
	/**
	 * confirmSelectedCity does nothing while this is null.
	 */
	private CityInfo selectedCity;
	private LocationFinder locationFinder;
	private ProgressDialog progressDialog;
	private final Handler handler = new ChooseCityHandler(this);
	private final Runnable locateTimeout = new ChooseCityRefreshTask(this);
	private final TextWatcher cityTextWatcher = new SearchTextWatcher(this);

	private EditText cityEdit;
	private ListView resultList;
	private TextView notFoundText;
	private View citiesArea;
	private GridView hotGrid;
	private CityListAdapter resultAdapter;
	private ArrayAdapter<CityInfo> recentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewId = getIntent().getLongExtra("viewId", 0L);
		// When hosted in a ClockWeatherPopTabActivity, the parent's widget id replaces the intent
		// extra.
		if (getParent() instanceof ClockWeatherPopTabActivity) {
			viewId = ((ClockWeatherPopTabActivity) getParent()).getWidgetViewId();
		}
		locationFinder = new LocationFinder(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout searchBar = new LinearLayout(this);
		cityEdit = new EditText(this);
		cityEdit.setSingleLine();
		cityEdit.setHint(R.string.clockweather_search_city_hint);
		cityEdit.addTextChangedListener(cityTextWatcher);
		searchBar.addView(cityEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button locateButton = new Button(this);
		locateButton.setText(R.string.clockweather_locate_city);
		locateButton.setOnClickListener(this);
		searchBar.addView(locateButton);
		root.addView(searchBar);

		notFoundText = new TextView(this);
		notFoundText.setText(R.string.clockweather_search_city_not_found);
		notFoundText.setVisibility(View.GONE);
		root.addView(notFoundText);
		resultAdapter = new CityListAdapter(this, this, 0);
		resultList = new ListView(this);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new CityListClickListener(this));
		resultList.setVisibility(View.GONE);
		// The result list and the cities area both take weight 1, but updateSearchResults keeps
		// only one of them visible.
		root.addView(resultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout cities = new LinearLayout(this);
		cities.setOrientation(LinearLayout.VERTICAL);
		TextView hotTitle = new TextView(this);
		hotTitle.setText(R.string.clockweather_hot_cities);
		cities.addView(hotTitle);
		hotGrid = new GridView(this);
		hotGrid.setNumColumns(4);
		hotGrid.setOnItemClickListener(new RecentCityClickListener(this));
		cities.addView(hotGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		TextView recentTitle = new TextView(this);
		recentTitle.setText(R.string.clockweather_recent_cities);
		cities.addView(recentTitle);
		// Recent cities are read from preferences at once; hot cities must wait for the database.
		recentAdapter = new RecentCityAdapter(this, loadRecentCities());
		ListView recentList = new ListView(this);
		recentList.setAdapter(recentAdapter);
		recentList.setOnItemClickListener(new RecentCityClickListener(this));
		cities.addView(recentList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		citiesArea = cities;
		root.addView(cities, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// The database loads off the main thread; message 1 then fills the hot cities.
		new CityLocateThread(this).start();
	}

	/** Message 1: the city database is loaded. */
	public void onCityDatabaseLoaded() {
		// The hot grid gets its adapter only here. Search results are then refreshed, so any text
		// typed before the load is applied now that cityDatabase can be searched.
		hotGrid.setAdapter(new CityGridAdapter(this, this, 0));
		updateSearchResults(this);
	}

	@Override
	public void onClick(View v) {
		// the locate button
		progressDialog = LauncherUtils.showProgressDialog(this, null,
				getString(R.string.clockweather_locating), true, true);
		// Cancelling the dialog and its key events are handled by listeners built with this
		// activity.
		progressDialog.setOnCancelListener(new LocateCancelListener(this));
		progressDialog.setOnKeyListener(new SearchKeyListener(this));
		locationFinder.startLocating(this, new CityLocationCallback(this));
		// The timeout is posted after locating starts, and onDestroy removes it along with
		// stopping the finder.
		handler.postDelayed(locateTimeout, LOCATE_TIMEOUT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the timeout and stopping the finder keeps neither from reaching the activity
		// after it is destroyed. The dialog is dismissed so it does not outlive the activity's
		// window.
		handler.removeCallbacks(locateTimeout);
		locationFinder.stopLocating();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Reports a located city (null: none found) to the main thread: message 2 or 3. */
	public static void onCityLocated(ChooseCityActivity activity, CityInfo city) {
		// A null city becomes message 3 with no data; a found city becomes message 2 carrying it
		// under "city".
		if (city == null) {
			activity.handler.sendEmptyMessage(3);
			return;
		}
		Message msg = activity.handler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putSerializable("city", city);
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}

	/** Shows the cities matching the search text, or the hot and recent cities when it is empty. */
	public static void updateSearchResults(ChooseCityActivity activity) {
		// The text is trimmed, so whitespace alone counts as empty and shows the hot and recent
		// cities.
		String text = activity.cityEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text) || activity.cityDatabase == null) {
			activity.resultList.setVisibility(View.GONE);
			activity.notFoundText.setVisibility(View.GONE);
			activity.citiesArea.setVisibility(View.VISIBLE);
			return;
		}
		activity.resultAdapter.setCities(activity.cityDatabase.searchCities(text));
		activity.citiesArea.setVisibility(View.GONE);
		activity.resultList.setVisibility(View.VISIBLE);
		// The not-found text appears only when the search returned no rows.
		activity.notFoundText.setVisibility(activity.resultAdapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Saves the selected city as the widget's, keeps it among the recent ones and shows its weather. */
	public static void confirmSelectedCity(ChooseCityActivity activity) {
		CityInfo city = activity.selectedCity;
		if (city == null) {
			return;
		}
		// The city is stored as its toString() form, the same form loadRecentCities later reads
		// back through CityInfo.parse.
		ClockWeatherStore.saveCityInfo(activity, activity.viewId, city.toString());
		activity.saveRecentCity(city);
		// Inside the tab host the activity stays open and the parent receives the city; standing
		// alone, it closes.
		if (activity.getParent() instanceof ClockWeatherPopTabActivity) {
			((ClockWeatherPopTabActivity) activity.getParent()).setCity(city);
		} else {
			activity.finish();
		}
	}

	private List<CityInfo> loadRecentCities() {
		List<CityInfo> recent = new ArrayList<CityInfo>();
		String saved = LauncherUtils.getStringPref(this, RECENT_CITIES_PREF, "");
		// Entries for which CityInfo.parse returns null are skipped, so unreadable values drop out
		// of the list.
		for (String value : saved.split("\\|")) {
			CityInfo city = CityInfo.parse(value);
			if (city != null) {
				recent.add(city);
			}
		}
		return recent;
	}

	private void saveRecentCity(CityInfo city) {
		// Removing before inserting moves an existing city to the front instead of duplicating it,
		// using List equality. Picking C from [A,B,C,D,E] gives [C,A,B,D,E]. Picking F gives
		// [F,A,B,C,D,E], and the loop trims it to [F,A,B,C,D].
		recentAdapter.remove(city);
		recentAdapter.insert(city, 0);
		while (recentAdapter.getCount() > RECENT_CITIES_MAX) {
			recentAdapter.remove(recentAdapter.getItem(recentAdapter.getCount() - 1));
		}
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < recentAdapter.getCount(); i++) {
			values.add(recentAdapter.getItem(i).toString());
		}
		// Joined with the same "|" separator that loadRecentCities splits on.
		LauncherUtils.setStringPref(this, RECENT_CITIES_PREF, TextUtils.join("|", values));
	}

	/** Rows of recent cities, each tagged with its city. */
	private static final class RecentCityAdapter extends ArrayAdapter<CityInfo> {
		RecentCityAdapter(Context context, List<CityInfo> cities) {
			super(context, android.R.layout.simple_list_item_1, cities);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// simple_list_item_1 yields a TextView, so the cast holds. The row shows only the city
			// name and carries the CityInfo as its tag.
			TextView view = (TextView) super.getView(position, convertView, parent);
			CityInfo city = getItem(position);
			view.setText(city.getCityName());
			view.setTag(city);
			return view;
		}
	}

	public static Context getActivityContext(ChooseCityActivity activity) {
		return activity;
	}

	public static Handler getHandler(ChooseCityActivity activity) {
		return activity.handler;
	}

	public static CityDatabase getCityDatabase(ChooseCityActivity activity) {
		return activity.cityDatabase;
	}

	public static void setCityDatabase(ChooseCityActivity activity, CityDatabase database) {
		activity.cityDatabase = database;
	}

	public static EditText getCityEdit(ChooseCityActivity activity) {
		return activity.cityEdit;
	}

	public static TextWatcher getCityTextWatcher(ChooseCityActivity activity) {
		return activity.cityTextWatcher;
	}

	/**
	 * Reads from the search-result adapter, so position must be a row of the search list.
	 */
	public static CityInfo getCityAt(ChooseCityActivity activity, View view, int position) {
		return (CityInfo) activity.resultAdapter.getItem(position);
	}

	public static CityInfo getSelectedCity(ChooseCityActivity activity) {
		return activity.selectedCity;
	}

	public static void setSelectedCity(ChooseCityActivity activity, CityInfo city) {
		activity.selectedCity = city;
	}

	public static ProgressDialog getProgressDialog(ChooseCityActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * Returns the same progress dialog as getProgressDialog, typed as Dialog.
	 */
	public static Dialog getDialog(ChooseCityActivity activity) {
		return activity.progressDialog;
	}

	public static LocationFinder getLocationFinder(ChooseCityActivity activity) {
		return activity.locationFinder;
	}

	/**
	 * Both this and getCityLoader return the same LocationFinder as getLocationFinder.
	 */
	public static LocationFinder getLocator(ChooseCityActivity activity) {
		return activity.locationFinder;
	}

	public static LocationFinder getCityLoader(ChooseCityActivity activity) {
		return activity.locationFinder;
	}

	public static Runnable getLocateRunnable(ChooseCityActivity activity) {
		return activity.locateTimeout;
	}

	/**
	 * Returns the same timeout runnable as getLocateRunnable, the one onClick posts and onDestroy
	 * removes.
	 */
	public static Runnable getLocateTimeout(ChooseCityActivity activity) {
		return activity.locateTimeout;
	}
}
