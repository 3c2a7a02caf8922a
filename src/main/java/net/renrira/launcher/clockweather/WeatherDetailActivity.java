/*
 * Shows today's date and lunar text plus a three-day forecast for one city. It can run on its own
 * or inside ClockWeatherPopTabActivity, whose city and widget id replace the intent extras on
 * every resume. onResume redraws the dates, reads the cached WeatherReport from ClockWeatherStore
 * and fills the three day slots through updateForecast and updateForecastDay. If the tab parent
 * reports the city loaded and nothing is cached, loadWeather starts a WeatherUpdateTask and spins
 * the refresh icon. The theme button opens ClockWeatherSkinOverview with request code 1, and
 * onActivityResult either goes back to tab 0 or finishes.
 */
package net.renrira.launcher.clockweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ClockWeatherSkinOverview;

import unnamed.ClockWeatherStore;
import unnamed.ClockWeatherUtils;
import unnamed.CityInfo;
import unnamed.ForecastDay;
import unnamed.LauncherException;
import unnamed.LauncherUtils;
import unnamed.LunarCalendar;
import unnamed.RefreshAnimationListener;
import unnamed.WeatherReport;
import unnamed.WeatherUpdateResultHandler;
import unnamed.WeatherUpdateTask;

/**
 * 显示详细的天气预报信息
 */
public class WeatherDetailActivity extends Activity implements View.OnClickListener {
	// 日期和农历日期
	private TextView todayDateText, todayLunarText;
	// 当前天气情况
	private TextView todayWeatherText;
	// 第一天预报：星期，日期，气温，天气情况图示，没有天气预报的提示
	private TextView day1WeekText, day1DateText;
	private TextView day1Temperature1, day1Temperature2;
	private ImageView day1Image;
	private TextView day1NodataTip;
	// 第二天预报：星期，日期，气温，天气情况图示，没有天气预报的提示
	private TextView day2WeekText, day2DateText;
	private TextView day2Temperature1, day2Temperature2;
	private ImageView day2Image;
	private TextView day2NodataTip;
	// 第三天预报：星期，日期，气温，天气情况图示，没有天气预报的提示
	private TextView day3WeekText, day3DateText;
	private TextView day3Temperature1, day3Temperature2;
	private ImageView day3Image;
	private TextView day3NodataTip;
	// 天气预报视图：第1天，第2天，第3天
	private View forecastView1, forecastView2, forecastView3;
	// 天气预报刷新图标
	private ImageView refreshButton;
	// 天气刷新动画
	private Animation refreshAnimation;
	// 当前视图ID
	private long viewId;
	// 城市
	private CityInfo city;
	// 后台更新天气任务
	private WeatherUpdateTask weatherTask = null;
	// 日期
	private Calendar calendar = Calendar.getInstance();
	// 当前天气数据
	private WeatherReport weatherData;
	// 当前环境
	private Context context;
	
	/**
	 * These static accessors let code outside the class read and replace the private state of a
	 * given instance.
	 */
	public static Context getActivityContext(WeatherDetailActivity activity) {
		return activity.context;
	}

	public static CityInfo getCity(WeatherDetailActivity activity) {
		return activity.city;
	}

	public static ImageView getRefreshButton(WeatherDetailActivity activity) {
		return activity.refreshButton;
	}

	public static WeatherReport getWeatherData(WeatherDetailActivity activity) {
		return activity.weatherData;
	}

	public static void setWeatherData(WeatherDetailActivity activity, WeatherReport weatherData) {
		activity.weatherData = weatherData;
	}

	public static WeatherUpdateTask getWeatherTask(WeatherDetailActivity activity) {
		return activity.weatherTask;
	}

	/**
	 * Redraws all three forecast slots from the given report, using the same path as onResume.
	 */
	public static void refreshForecast(WeatherDetailActivity activity, WeatherReport weatherData, Date now) {
		activity.updateForecast(weatherData, now);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is this activity; it is passed to the store, the utilities and the update task.
		context = WeatherDetailActivity.this;
		// The title feature has to be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clockweather_detail);
		
		todayDateText = (TextView) findViewById(R.id.weatherdetail_todayDateInfo);
		todayLunarText = (TextView) findViewById(R.id.weatherdetail_todayLunarInfo);
		todayWeatherText = (TextView) findViewById(R.id.weatherdetail_todayWeatherInfo);

		day1WeekText = (TextView) findViewById(R.id.weatherdetail_day1week);
		day1DateText = (TextView) findViewById(R.id.weatherdetail_day1date);
		day1Temperature1 = (TextView) findViewById(R.id.weatherdetail_day1Temperature1);
		day1Temperature2 = (TextView) findViewById(R.id.weatherdetail_day1Temperature2);
		day1Image = (ImageView) findViewById(R.id.weatherdetail_day1WeatherImage);

		day2WeekText = (TextView) findViewById(R.id.weatherdetail_day2week);
		day2DateText = (TextView) findViewById(R.id.weatherdetail_day2date);
		day2Temperature1 = (TextView) findViewById(R.id.weatherdetail_day2Temperature1);
		day2Temperature2 = (TextView) findViewById(R.id.weatherdetail_day2Temperature2);
		day2Image = (ImageView) findViewById(R.id.weatherdetail_day2WeatherImage);

		day3WeekText = (TextView) findViewById(R.id.weatherdetail_day3week);
		day3DateText = (TextView) findViewById(R.id.weatherdetail_day3date);
		day3Temperature1 = (TextView) findViewById(R.id.weatherdetail_day3Temperature1);
		day3Temperature2 = (TextView) findViewById(R.id.weatherdetail_day3Temperature2);
		day3Image = (ImageView) findViewById(R.id.weatherdetail_day3WeatherImage);

		forecastView1 = findViewById(R.id.clockweather_forecastv1);
		forecastView2 = findViewById(R.id.clockweather_forecastv2);
		forecastView3 = findViewById(R.id.clockweather_forecastv3);
		
		day1NodataTip = (TextView) findViewById(R.id.weatherdetail_day1NodataTip);
		day2NodataTip = (TextView) findViewById(R.id.weatherdetail_day2NodataTip);
		day3NodataTip = (TextView) findViewById(R.id.weatherdetail_day3NodataTip);

		// 天气预报刷新图标和动画
		refreshButton = (ImageView) findViewById(R.id.clockweather_detail_refresh);
		// The refresh animation loops from the start with linear timing and keeps its final
		// transform. Nothing in this class stops it, so it spins until other code, such as its
		// RefreshAnimationListener, ends it.
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_refresh_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		refreshAnimation.setInterpolator(interpolator);
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		refreshAnimation.setRepeatMode(Animation.RESTART);
		refreshAnimation.setFillAfter(true);
		refreshAnimation.setAnimationListener(new RefreshAnimationListener(this));

		refreshButton.setOnClickListener(this);
		findViewById(R.id.weatherdetail_applyThemeButton).setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// cityCode is parsed into a CityInfo. Without any extras, city is null and viewId
			// stays at 0; a missing viewId key also reads as 0.
			city = CityInfo.parse(bundle.getString("cityCode"));
			viewId = bundle.getLong("viewId");
		} else {
			city = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Inside the tab parent, its city and widget id win over the intent extras, and they are
		// re-read on every resume.
		if (getParent() instanceof ClockWeatherPopTabActivity) {
			city = ((ClockWeatherPopTabActivity) getParent()).getCity();
			viewId = ((ClockWeatherPopTabActivity) getParent()).getWidgetViewId();
		}
		
		// 更新日期
		Date now = new Date();
		// Dates are drawn before the city check, so they appear even when no city is set.
		updateDates(now);
		// With no city, no forecast is drawn; inside the tab parent, refreshTabs(false) is called
		// instead.
		if (city == null) {
			// 没有设置城市，显示选择页面
			if (getParent() instanceof ClockWeatherPopTabActivity) {
				((ClockWeatherPopTabActivity) getParent()).refreshTabs(false);
			}
		} else {
			// Only the cached report is shown here. A fetch starts on its own only inside the tab
			// parent, once the city is loaded and nothing is cached.
			weatherData = ClockWeatherStore.getWeatherInfo(context, city);
			updateForecast(weatherData, now);
			
			if (getParent() instanceof ClockWeatherPopTabActivity && 
					((ClockWeatherPopTabActivity) getParent()).isCityLoaded()) {
				// 尝试发送更新天气任务
				if (weatherData == null) {
					loadWeather(city, now);
				}
			}
		}
	}
	
	/**
	 * 加载天气信息
	 * @param city
	 * @param now
	 */
	private void loadWeather(CityInfo city, Date now) {
		// Only one task runs at a time: a new task starts only when none exists or the last one
		// has FINISHED, so taps while a task is pending or running are ignored. The spinner starts
		// before the city check.
		if (weatherTask == null || 
				weatherTask.getStatus() == AsyncTask.Status.FINISHED) {
			refreshButton.startAnimation(refreshAnimation);
			if (city != null) {
				// 尝试发送天气更新任务
				weatherTask = new WeatherUpdateTask(context, city, true, 
						new WeatherUpdateResultHandler(this, now));
				weatherTask.execute();
			}
		}
	}

	/**
	 * 更新所有的日期
	 * @param now
	 */
	private void updateDates(Date now) {
		// 更新日期
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// The full format is used for today's line and the month/day format for the three day
		// labels.
		SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");
		// calendar is reset to now on every call before it is moved forward twice. It ends at now
		// plus two days, and repeated resumes do not drift.
		calendar.setTime(now);
		// 更新今日日期
		todayDateText.setText(dateFormat.format(now));
		// 更新今日农历
		LunarCalendar lunarData = null;
		try {
			// If LauncherException is thrown, a toast is shown and the method returns before the
			// lunar line and all day labels are set, so they keep their earlier values.
			lunarData = new LunarCalendar(this, calendar, true);
		} catch (LauncherException de) {
			LauncherUtils.showToastResource(context, R.string.clockweather_error_DATE_OUT_OF_RANGE);
			return;
		}
		// The line is the lunar year followed by the lunar date. The festival and the solar term
		// are appended after a space, each only when it is non-null.
		StringBuilder lunarStr = new StringBuilder(lunarData.getLunarYear())
		.append(lunarData.getLunarDate());
		String zodiacAndFestival = lunarData.getFestival();
		if (zodiacAndFestival != null) {
			lunarStr.append(" ").append(zodiacAndFestival);
		}
		String solarTerm = lunarData.getSolarTerm();
		if (solarTerm != null) {
			lunarStr.append(" ").append(solarTerm);
		}
		todayLunarText.setText(lunarStr.toString());
		// 更新第一天日期
		day1DateText.setText(shortDateFormat.format(calendar.getTime()));
		// 更新第一天星期几
		day1WeekText.setText(ClockWeatherUtils.getWeekName(context, 
				calendar.get(Calendar.DAY_OF_WEEK) - 1));
		// 更新第二天日期
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_MONTH addition rolls over month and year ends. DAY_OF_WEEK runs from 1 for Sunday
		// to 7 for Saturday, so the -1 gives getWeekName an index from 0 to 6; for example, Monday
		// (2) becomes 1.
		day2DateText.setText(shortDateFormat.format(calendar.getTime()));
		// 更新第二天星期几
		day2WeekText.setText(ClockWeatherUtils.getWeekName(context, 
				calendar.get(Calendar.DAY_OF_WEEK) - 1));
		// 更新第三天日期
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		day3DateText.setText(shortDateFormat.format(calendar.getTime()));
		// 更新第三天星期几
		day3WeekText.setText(ClockWeatherUtils.getWeekName(context, 
				calendar.get(Calendar.DAY_OF_WEEK) - 1));
	}

	/**
	 * 更新天气预报
	 * @param weatherData
	 * @param now
	 */
	private void updateForecast(WeatherReport weatherData, Date now) {
		// 更新第一天
		updateForecastDay(weatherData, now, 0, day1Image, 
				day1Temperature1, day1Temperature2, day1NodataTip);
		// 更新第二天
		updateForecastDay(weatherData, now, 1, day2Image, 
				day2Temperature1, day2Temperature2, day2NodataTip);
		// 更新第三天
		updateForecastDay(weatherData, now, 2, day3Image, 
				day3Temperature1, day3Temperature2, day3NodataTip);
	}

	/**
	 * 显示某一天的天气预报
	 * @param weatherData
	 * @param now
	 * @param day
	 * @param weatherImage
	 * @param highTemperature
	 * @param lowTemperature
	 * @param nodataTip
	 * @return
	 */
	private ForecastDay updateForecastDay(WeatherReport weatherData, Date now, int day, 
			ImageView weatherImage, TextView highTemperature, 
			TextView lowTemperature, TextView nodataTip) {
		// 查找相应的预报数据
		ForecastDay forecast = ClockWeatherUtils.findEntryForTime(weatherData, now, day);
		// Offsets 0, 1 and 2 select today and the next two days. Only day 0 sets today's weather
		// text and may use the night icon; later days always use the day icon.
		if (forecast != null) {
			boolean isNight = false;
			if (day == 0) {
				// 今天显示当前天气状况
				todayWeatherText.setText(ClockWeatherUtils.getWeatherDescription(
						context, forecast.imageId));
				isNight = ClockWeatherUtils.isNightTime(now);
			}
			
			// The views are reused across resumes, so visibility is reset here to undo any earlier
			// no-data state before the values are filled in.
			highTemperature.setVisibility(View.VISIBLE);
			lowTemperature.setVisibility(View.VISIBLE);
			nodataTip.setVisibility(View.GONE);
			// 显示天气图标
			weatherImage.setImageResource(ClockWeatherUtils.getWeatherIcon(context, forecast.imageId, isNight));
			// 显示高低气温范围
			if (!TextUtils.isEmpty(forecast.getHighTemperature())) {
				// 显示最高气温
				highTemperature.setText(forecast.getHighTemperature());
				// Cases: high "25" with low "18" shows "25" and "~18"; high only leaves the low
				// view empty; low only shows it without the tilde and leaves the high view empty;
				// neither hides both views and shows the no-data tip.
				if (!TextUtils.isEmpty(forecast.getLowTemperature())) {
					// 显示最低气温
					lowTemperature.setText("~" + forecast.getLowTemperature());
				} else {
					lowTemperature.setText("");
				}
			} else {
				highTemperature.setText("");
				if (!TextUtils.isEmpty(forecast.getLowTemperature())) {
					// 显示最低气温
					lowTemperature.setText(forecast.getLowTemperature());
				} else {
					highTemperature.setVisibility(View.GONE);
					lowTemperature.setVisibility(View.GONE);
					nodataTip.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// 显示没有预报
			if (day == 0) {
				todayWeatherText.setText(ClockWeatherUtils.getWeatherDescription(
						context, -1));
			}
			// A missing entry uses icon id -1 with the day variant, hides both temperatures and
			// shows the tip; day 0 also gets the description for id -1.
			weatherImage.setImageResource(ClockWeatherUtils.getWeatherIcon(context, -1, false));
			highTemperature.setVisibility(View.GONE);
			lowTemperature.setVisibility(View.GONE);
			nodataTip.setVisibility(View.VISIBLE);
		}
		// updateForecast ignores this return value.
		return forecast;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.clockweather_detail_refresh: {
				// 尝试刷新天气
				loadWeather(city, new Date());
				break;
			}
			case R.id.weatherdetail_applyThemeButton: {
				// 打开天气挂件主题设置页面
				Intent intent = new Intent(WeatherDetailActivity.this, 
						ClockWeatherSkinOverview.class);
				// The skin page receives this widget's id and its current skin id. The request
				// code 1 here is the one onActivityResult checks.
				intent.putExtra("widget_view_id", viewId);
				intent.putExtra("skin_id", ClockWeatherStore.getSkinId(context, viewId));
				startActivityForResult(intent, 1);
				
				// Inside the tab parent, tab 4 is selected right after the skin page starts.
				if (getParent() instanceof ClockWeatherPopTabActivity) {
					((ClockWeatherPopTabActivity) getParent()).selectTab(4);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("Launcher.ClockWeatherWidget", "process onclick event", e);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Inside a parent, finishFromChild lets the parent close this child. super.onKeyUp still
		// runs in both branches.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getParent() != null) {
	            getParent().finishFromChild(this);
	        } else {
				finish();
	        }
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A null intent or an empty skin_id counts as cancelled and
		// goes back to tab 0 in the parent; any non-empty skin_id finishes this activity.
		if (requestCode == 1) {
			// 返回天气预报详情页面
			if (data == null || 
					TextUtils.isEmpty(data.getStringExtra("skin_id"))) {
				// 取消设置主题，回到天气预报显示页面
				if (getParent() instanceof ClockWeatherPopTabActivity) {
					((ClockWeatherPopTabActivity) getParent()).selectTab(0);
				}
			} else {
				finish();
			}
		}
	}

}
