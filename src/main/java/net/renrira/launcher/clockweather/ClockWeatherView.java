/*
 * Hosts the clock-weather content that ClockWeatherManager builds for one widget and keeps it
 * current. setup reads the widget's city and skin from ClockWeatherStore, builds the view and
 * registers one receiver for the time, connectivity, refresh and detail broadcasts. It then shows
 * the stored weather, fetches new weather when that is stale and arms the refresh alarm. onResume
 * takes up changes made in the detail screens, and onDestroy undoes the registration and the
 * alarm. The static helpers give the receiver and callback classes access to private state;
 * lastYear, lastYearDay and lastHour remember what was last drawn, so the date is redrawn only
 * when the day changes.
 */
package net.renrira.launcher.clockweather;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import java.util.Date;

import net.renrira.launcher.R;
import net.renrira.launcher.widget.WidgetView;

import unnamed.CityInfo;
import unnamed.ClockWeatherException;
import unnamed.ClockWeatherManager;
import unnamed.ClockWeatherReceiver;
import unnamed.ClockWeatherStore;
import unnamed.WeatherReport;
import unnamed.WeatherUpdateTask;
import unnamed.WeatherViewCallback;
import unnamed.WidgetItem;

/**
 * Clock, date, lunar date and the weather of the chosen city. The content comes from
 * ClockWeatherManager (the default view or a skin); ClockWeatherReceiver drives it from the time
 * broadcasts, connectivity and the refresh alarm.
 */
public class ClockWeatherView extends WidgetView {
	public static final String ACTION_ALARM_REFRESH = "net.renrira.launcher.WEATHER.ALARM_REFRESH";
	public static final String ACTION_DETAIL = "net.renrira.launcher.WEATHER.DETAIL";
	/** Weather older than this is fetched again, and the alarm fires this often. */
	private static final long REFRESH_INTERVAL = 3 * 60 * 60 * 1000L;

	/**
	 * Read from the store for widgetId in setup and onResume and handed to the manager there.
	 */
	public CityInfo city;
	/**
	 * Cleared by every onResume that gets past the widgetId check.
	 */
	public boolean detailOpened;

	private final Activity activity;
	private final ClockWeatherManager manager;
	private final ClockWeatherReceiver receiver;
	/**
	 * Guards register and onDestroy, so the receiver is registered at most once and unregistered
	 * only while registered; unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean registered;
	/**
	 * -1 matches no real year, day or hour, so the first check after a reset always reports a
	 * change.
	 */
	private int lastYear = -1, lastYearDay = -1, lastHour = -1;

	public ClockWeatherView(Activity activity) {
		super(activity);
		this.activity = activity;
		manager = new ClockWeatherManager(activity);
		receiver = new ClockWeatherReceiver(this);
	}

	@Override
	public void setup(WidgetItem item) {
		super.setup(item);
		// The manager needs the id and the city before buildContent calls createView.
		manager.widgetId = widgetId;
		city = ClockWeatherStore.getCityInfo(activity, widgetId);
		manager.city = city;
		buildContent(ClockWeatherStore.getSkinId(activity, widgetId));
		register();
		showWeather(this, ClockWeatherStore.getWeatherInfo(activity, city)); // buildContent read the date
		// Stale or missing weather is fetched in the background as an automatic update, with
		// manual false.
		if (shouldUpdateWeather(this, activity, city)) {
			requestWeatherUpdate(this, city, false);
		}
		// Armed on each setup; the alarm is a one-shot RTC alarm, so it does not wake a sleeping
		// device.
		scheduleNextRefresh(this);
	}

	/** Puts the skin's view (the default one when the skin can't be loaded) in place. */
	private void buildContent(String skinId) {
		View content;
		try {
			content = manager.createView(skinId);
		} catch (ClockWeatherException e) {
			Log.e("Launcher.ClockWeatherWidget", "skin " + skinId, e);
			// Falls back to the default view, skin id null; if that fails too, the old content
			// stays and nothing below runs.
			try {
				content = manager.createView(null);
			} catch (ClockWeatherException e2) {
				return;
			}
		}
		removeAllViews();
		addView(content);
		// Forgetting the last hour and day makes isNewDay and isNewHour report a change, so the
		// new content gets its date drawn at once.
		lastHour = -1;
		lastYearDay = -1;
		Time now = getCurrentTime(this);
		updateClock(this, now);
		isNewDay(this, now);
		isNewHour(this, now);
	}

	private void register() {
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(ACTION_ALARM_REFRESH);
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction(ACTION_DETAIL);
			activity.registerReceiver(receiver, filter);
		}
	}

	@Override
	public String getWidgetName() {
		return getContext().getString(R.string.clockweather_name);
	}

	@Override
	public int getSpanX() {
		return 4;
	}

	@Override
	public int getSpanY() {
		return 2;
	}

	/** Back from the detail screens: takes up the city, skin and weather stored there. */
	@Override
	public void onResume() {
		// A negative id means setup has not given this view a widget yet, so there is nothing to
		// read from the store.
		if (widgetId < 0) {
			return;
		}
		String skinId = ClockWeatherStore.getSkinId(activity, widgetId);
		if (!skinId.equals(manager.skinId)) {
			buildContent(skinId);
		}
		CityInfo chosen = ClockWeatherStore.getCityInfo(activity, widgetId);
		// A different city has its stored weather shown at once, and then a fresh fetch is started
		// for it.
		if (!chosen.equals(city)) {
			city = chosen;
			manager.setCity(chosen);
			refreshWeatherDisplay(this);
			requestWeatherUpdate(this, city, false);
		} else {
			// Same city: the clock is refreshed, the date only if the day changed, and the stored
			// weather is shown again.
			Time now = getCurrentTime(this);
			updateClock(this, now);
			isNewDay(this, now);
			showWeather(this, ClockWeatherStore.getWeatherInfo(activity, city));
		}
		detailOpened = false;
	}

	@Override
	public void onDestroy() {
		if (registered) {
			registered = false;
			activity.unregisterReceiver(receiver);
		}
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(refreshIntent());
	}

	/**
	 * The widget id is the request code, so each widget gets its own PendingIntent and onDestroy
	 * cancels only this widget's alarm.
	 */
	private PendingIntent refreshIntent() {
		return PendingIntent.getBroadcast(activity, (int) widgetId, new Intent(ACTION_ALARM_REFRESH), 0);
	}

	public static Time getCurrentTime(ClockWeatherView view) {
		Time time = new Time();
		time.setToNow();
		return time;
	}

	public static void updateClock(ClockWeatherView view, Time time) {
		view.manager.updateTime(time);
	}

	/** True once per day; redraws the date when the day has changed. */
	public static boolean isNewDay(ClockWeatherView view, Time time) {
		// Both year and day of year are compared, since yearDay alone repeats every year.
		if (time.year == view.lastYear && time.yearDay == view.lastYearDay) {
			return false;
		}
		view.lastYear = time.year;
		view.lastYearDay = time.yearDay;
		view.manager.updateDate();
		return true;
	}

	public static boolean isNewHour(ClockWeatherView view, Time time) {
		// Only the hour is compared, so going from hour 23 to hour 0 also counts as new.
		if (time.hour == view.lastHour) {
			return false;
		}
		view.lastHour = time.hour;
		return true;
	}

	/** A new day: the cached report is dropped so the stored one is read again for the new day. */
	public static void clearWeather(ClockWeatherView view) {
		ClockWeatherStore.evictWeather(view.city);
	}

	public static void showWeather(ClockWeatherView view, WeatherReport weather) {
		view.manager.updateWeather(weather);
	}

	public static void refreshWeatherDisplay(ClockWeatherView view) {
		view.manager.updateDate();
		showWeather(view, ClockWeatherStore.getWeatherInfo(view.activity, view.city));
	}

	public static void requestWeatherUpdate(ClockWeatherView view, CityInfo city, boolean manual) {
		new WeatherUpdateTask(view.activity, city, manual, new WeatherViewCallback(view)).execute();
	}

	public static void scheduleNextRefresh(ClockWeatherView view) {
		((AlarmManager) view.activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
				System.currentTimeMillis() + REFRESH_INTERVAL, view.refreshIntent());
	}

	/** No weather stored for the city, or it is older than the refresh interval. */
	public static boolean shouldUpdateWeather(ClockWeatherView view, Context context, CityInfo city) {
		Date date = ClockWeatherStore.getWeatherDate(context, city);
		// REFRESH_INTERVAL is 3 h, or 10,800,000 ms: weather stored 2 h 59 min ago is kept, and
		// weather stored 3 h ago or longer is fetched again.
		return date == null || System.currentTimeMillis() - date.getTime() >= REFRESH_INTERVAL;
	}

	public static long getViewId(ClockWeatherView view) {
		return view.widgetId;
	}

	/**
	 * Returns widgetId, the same as getViewId.
	 */
	public static long getDetailViewId(ClockWeatherView view) {
		return view.widgetId;
	}

	public static void startDetailActivity(ClockWeatherView view, Intent intent) {
		view.activity.startActivity(intent);
	}

	public static Activity getHostActivity(ClockWeatherView view) {
		return view.activity;
	}

	/**
	 * Each contextFor helper returns the host activity.
	 */
	public static Context contextForNewDay(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForNewHour(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForDetail(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForCachedWeather(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForUpdatingToast(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForUpdatedToast(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForErrorToast(ClockWeatherView view) {
		return view.activity;
	}

	public static Context contextForNoDataToast(ClockWeatherView view) {
		return view.activity;
	}
}
