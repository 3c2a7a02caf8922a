/*
 * Inflates the clock-weather widget layout into this LinearLayout and keeps references to its
 * parts, so callers can push time, date, lunar text, city and weather into it. bindViews must run
 * after construction and before any update method, because the update methods use the fields it
 * fills. updateTime passes the hour and the minute to updateDigits. That method either swaps the
 * digit images directly, or captures bitmaps of the digit area before and after the change and
 * runs two chained FlipAnimation stages over a snapshot view and an animation view. lastHour,
 * lastMinute and is24Hour carry state from one updateTime call to the next. Taps on the date,
 * time, city and weather areas open clock settings or an alarm app, or send a broadcast that
 * carries viewId.
 */
package net.renrira.launcher.clockweather;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;

import unnamed.ClockWeatherUtils;
import unnamed.FlipAnimation;
import unnamed.FlipEndListener;
import unnamed.ForecastDay;
import unnamed.ImageFadeInListener;
import unnamed.LauncherException;
import unnamed.LauncherUtils;
import unnamed.LunarCalendar;
import unnamed.WeatherReport;
import unnamed.CityInfo;

/**
 * widget视图的默认内容
 */
public class DefaultContentView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	// 时分的数字图片
	private ImageView hourLeftNumber, hourRightNumber;
	private ImageView minuteLeftNumber, minuteRightNumber;
	// 小时的动画视图
	private ImageView hourSnapshot, hourAnimation;
	// 分钟的动画视图
	private ImageView minuteSnapshot, minuteAnimation;
	// 小时区域
	private ViewGroup hourView;
	// 分钟区域
	private ViewGroup minuteView;
	// 上午下午的图片
	private ImageView ampmImage;
	// 星期名称
	private TextView weekText;
	// 日期
	private TextView dateText;
	// 农历
	private TextView lunarText;
	// 天气图标
	private ImageView weatherInfo;
	// 当前天气
	private TextView weatherText;
	// 当前气温
	private TextView temperatureInfo;
	// 当前城市
	private TextView cityText;
	// 无天气信息的提示
	private TextView nodataTip;
	// 挂件区域
	private ViewGroup widgetView;
	// 天气信息区域
	private ViewGroup todayWeatherView;

	// 日期格式化
	private DateFormat dateFormat = new SimpleDateFormat("MM/dd");
	// 上一次显示的时间
	private int lastHour = -1, lastMinute = -1;
	// 当前是否为24小时制
	private boolean is24Hour = true;
	// 当前窗口ID
	private long viewId = -1;
	// 当前是否为白天
	private boolean isNight = false;
	// 当前城市
	private CityInfo city = null;

	/**
	 * 初始化视图
	 * @param context
	 */
	public DefaultContentView(Activity context) {
		super(context);
		// The layout is inflated with this as its root, so every findViewById in bindViews
		// searches the inflated widget.
		inflate(context, R.layout.clockweather_widget, this);
		// The widget fills its parent in both directions, whatever the layout params of the
		// inflated root are.
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Forwards a long press on any registered child to this view's own long-click handling, so
		// the whole widget reacts as one unit.
		return performLongClick();
	}

	@Override
	public void onClick(View v) {
		try {
			// Each case matches an id that bindViews registered. Any exception thrown while
			// looking up or starting an activity is caught and logged, so a tap never propagates
			// an error.
			switch (v.getId()) {
			case R.id.clockWeather_todayDateInfomation: {
                // 点击到日期的提示框，尝试打开日期时间设置
				Intent intent = new Intent();
				// When ClockWeatherUtils finds no matching settings component, the tap does
				// nothing.
				ComponentName component = ClockWeatherUtils.findClockSettings(mContext);
				if (component != null) {
					intent.setComponent(component);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				break;
			}
			case R.id.clockWeather_todayInfomation: {
                // 点击到时间的提示框，尝试打开闹钟应用
				Intent intent = new Intent();
				// Same pattern as the date area: if no alarm clock component is found, nothing is
				// started.
				ComponentName component = ClockWeatherUtils.findAlarmClock(mContext);
				if (component != null) {
					intent.setComponent(component);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				break;
			}
			case R.id.clockWeather_city: {
				// 点击到城市名称，显示城市选择
				sendWeatherDetailBroadcast(false);
				break;
			}
			case R.id.clockWeather_todayWeather: {
				// 点击到天气信息，显示详细信息
				sendWeatherDetailBroadcast(true);
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("Launcher.ClockWeatherWidget", "process onclick event", e);
		}
	}

	/**
	 * 发送显示预报，城市选择的广播
	 * @param showDetailView
	 */
	private void sendWeatherDetailBroadcast(boolean showDetailView) {
		// The receiver gets showDetailView (true from the weather area, false from the city name)
		// and viewId. viewId stays -1 until setViewId is called.
		Intent intent = new Intent("net.renrira.launcher.WEATHER.DETAIL");
		intent.putExtra("showDetailView", showDetailView);
		intent.putExtra("viewId", viewId);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 查找并保存常用视图
	 */
    public final void bindViews() {
        // 时分的数字图片
        hourLeftNumber = (ImageView) findViewById(R.id.clockWeather_hourLeftNumber);
        // The four digit views are looked up first so that they can be reset to 0 below.
        hourRightNumber = (ImageView) findViewById(R.id.clockWeather_hourRightNumber);
        minuteLeftNumber = (ImageView) findViewById(R.id.clockWeather_minuteLeftNumber);
        minuteRightNumber = (ImageView) findViewById(R.id.clockWeather_minuteRightNumber);
        
		// 初始化数字图片
		hourLeftNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, 0));
		// Every digit shows 0 until the first updateTime call, because lastHour and lastMinute
		// start at -1.
		hourRightNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, 0));
		minuteLeftNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, 0));
		minuteRightNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, 0));

        // 小时的动画视图
        hourView = (ViewGroup) findViewById(R.id.clockweather_hourView);
        // Each snapshot/animation pair sits over its container (hourView or minuteView).
        // updateDigits captures that container and flips these overlays.
        hourSnapshot = (ImageView) findViewById(R.id.clockweather_hourSnapshot);
        hourAnimation = (ImageView) findViewById(R.id.clockweather_hourAnimation);
        // 分钟的动画视图
        minuteView = (ViewGroup) findViewById(R.id.clockweather_minuteView);
        minuteSnapshot = (ImageView) findViewById(R.id.clockweather_minuteSnapshot);
        minuteAnimation = (ImageView) findViewById(R.id.clockweather_minuteAnimation);

        // 星期名称
        weekText = (TextView) findViewById(R.id.clockWeather_weekText);
        // 日期
        dateText = (TextView) findViewById(R.id.clockWeather_dateText);
        // 农历
        lunarText = (TextView) findViewById(R.id.clockWeather_lunarText);
        // 天气图标
        weatherInfo = (ImageView) findViewById(R.id.clockWeather_weatherInfo);
        // 当前天气
        weatherText = (TextView) findViewById(R.id.clockWeather_weatherText);
        // 当前气温
        temperatureInfo = (TextView) findViewById(R.id.clockWeather_temperatureInfo);
        // 当前城市
        cityText = (TextView) findViewById(R.id.clockWeather_city);
        // 上午下午的图片
        ampmImage = (ImageView) findViewById(R.id.clockWeather_ampm);
        // 无天气信息的提示
        nodataTip = (TextView) findViewById(R.id.clockWeather_nodataTip);
        // 挂件区域
        widgetView = (ViewGroup) findViewById(R.id.clockWeather_widgetView);
        // 天气信息区域
        todayWeatherView = (ViewGroup) findViewById(R.id.clockWeather_todayWeather);

        // 设置点击事件侦听器
        findViewById(R.id.clockWeather_todayInfomation).setOnClickListener(this);
        // The same four areas get both a click listener and a long-click listener; onClick
        // dispatches by view id.
        findViewById(R.id.clockWeather_todayWeather).setOnClickListener(this);
        findViewById(R.id.clockWeather_todayDateInfomation).setOnClickListener(this);
        findViewById(R.id.clockWeather_city).setOnClickListener(this);

        // 设置长按事件侦听器
        findViewById(R.id.clockWeather_todayInfomation).setOnLongClickListener(this);
        findViewById(R.id.clockWeather_todayWeather).setOnLongClickListener(this);
        findViewById(R.id.clockWeather_todayDateInfomation).setOnLongClickListener(this);
        findViewById(R.id.clockWeather_city).setOnLongClickListener(this);
	}
    
    /**
     * 应用两栏布局
     * @param applyMoreColumn
     */
    public final void applyMoreColumnLayout(boolean applyMoreColumn) {
    	// The layout params are modified in place. Passing false changes nothing, so this cannot
    	// undo an earlier call with true.
    	MarginLayoutParams weatherViewLayoutParams = 
    			(MarginLayoutParams) todayWeatherView.getLayoutParams();
    	MarginLayoutParams weatherInfoLayoutParams = 
    			(MarginLayoutParams) weatherInfo.getLayoutParams();
    	if (applyMoreColumn) {
    		// 设置左右边距，天气区域宽度和天气图标的边距
        	Resources res = getResources();
        	// Dimension values are truncated to int by the casts. Only the horizontal padding, the
        	// weather area width and the icon's right margin change; all other margins and padding
        	// are kept.
        	float marginHorizontal = res.getDimension(R.dimen.clockweather_horizontal_margin_morecolumn);
        	widgetView.setPadding((int) marginHorizontal, widgetView.getPaddingTop(), 
        			(int) marginHorizontal, widgetView.getPaddingBottom());
        	weatherViewLayoutParams.width = (int) res.getDimension(R.dimen.clockweather_weatherAreaWidth_morecolumn);
        	weatherInfoLayoutParams.setMargins(weatherInfoLayoutParams.leftMargin, weatherInfoLayoutParams.topMargin, 
        			(int) res.getDimension(R.dimen.clockweather_image_marginRight_morecolumn), weatherInfoLayoutParams.bottomMargin);    		
    	}
    }

	/**
	 * 设置时间
	 * @param time
	 */
	public final void updateTime(Time time) {
		int hour = time.hour;
		int minute = time.minute;

		// The system 12/24-hour setting is read on every call, so a change takes effect at the
		// next tick even if the hour is the same.
		boolean use24Hour = android.text.format.DateFormat.is24HourFormat(mContext);
		// 更新时分数字图片
		if (updateDigits(lastHour, hour, use24Hour, true)) {
			// lastHour and is24Hour are recorded only when updateDigits reports success. If the
			// bitmap capture fails, the next call compares against the old values and tries again.
			lastHour = hour;
			is24Hour = use24Hour;
		}
		// Minutes pass updateHour=false, so the 12/24-hour setting never forces a redraw. For
		// example, lastMinute 59 and minute 0 trigger an update, while 59 and 59 do not.
		if (updateDigits(lastMinute, minute, use24Hour, false)) {
			lastMinute = minute;
		}
	}

	/**
	 * 更新时分数字图片
	 * @param originalNumber 原始数字
	 * @param newNumber 新的数字
	 * @param use24Hour 是否使用24小时制
	 * @param updateHour true:更新小时数字，false:更新分钟数字
	 * @return true:更新成功，false:更新失败
	 */
	private boolean updateDigits(int originalNumber, int newNumber, boolean use24Hour, boolean updateHour) {
		// 如果不是更新小时数字图片，则不再关心上午或下午
		// 如果数字没有变化，则不需要更新
		if ((originalNumber == newNumber) && (!updateHour || is24Hour == use24Hour)) {
			// The method skips work only when the number is unchanged and, for hours, the format
			// is unchanged. Example: lastHour 14 with is24Hour true, and a new call with 14 and
			// use24Hour false, does not return here; the hour is redrawn as 02 with the PM image.
			return false;
		}

		// 左边的数字、右边的数字、快照、动画、动画容器
		ImageView leftNumber, rightNumber, snapshot, animation;
		ViewGroup animationContainer;
		// Hours and minutes share the rest of the logic; this only chooses which set of views to
		// work on.
		if (updateHour) {
			leftNumber = hourLeftNumber;
			rightNumber = hourRightNumber;
			snapshot = hourSnapshot;
			animation = hourAnimation;
			animationContainer = hourView;
		} else {
			leftNumber = minuteLeftNumber;
			rightNumber = minuteRightNumber;
			snapshot = minuteSnapshot;
			animation = minuteAnimation;
			animationContainer = minuteView;
		}
		// Overlays left visible by an earlier flip are hidden before either drawing path runs.
		snapshot.setVisibility(View.GONE);
		animation.setVisibility(View.GONE);

		// The direct path is taken on the first call (originalNumber -1), or when the host
		// Launcher reports that it is not on the workspace. In both cases the digits change
		// without animation.
		boolean result = false;
		// 如果没有原始数字，则直接更新数字
		// 如果不在工作区，则直接更新数字
		if (originalNumber == -1 || 
				(mContext instanceof Launcher && !((Launcher) mContext).isOnWorkspace())) {
			if (updateHour) {
				// 更新上午下午的图片
				newNumber = adjustHourForAmPm(newNumber, use24Hour);
			}
			// 更新图片数字
			leftNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, newNumber / 10));
			// The left digit is newNumber / 10 and the right digit is newNumber % 10. Example: 21
			// in 12-hour mode becomes 9 and shows 0 and 9.
			rightNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, newNumber % 10));
			result = true;
		} else {
			// 设置更新快照
			Bitmap currentView = LauncherUtils.captureView(animationContainer);
			// If the container cannot be captured, the method returns false before the digits
			// change. The caller's last value stays as it was, so the next call retries.
			if (currentView == null) {
				return result;
			}
			// The size of the pre-change capture sets the flip geometry. Half of height is the
			// seam between the top and bottom halves.
			int height = currentView.getHeight();
			int width = currentView.getWidth();

			// 更新图片数字
			if (updateHour) {
				// 更新上午下午的图片
				newNumber = adjustHourForAmPm(newNumber, use24Hour);
			}
			// 更新图片数字
			leftNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, newNumber / 10));
			rightNumber.setImageResource(ClockWeatherUtils.getNumberDrawableId(mContext, newNumber % 10));

			// 生成更新后视图的上半部分快照
			Bitmap updatedView = LauncherUtils.captureView(animationContainer);
			Bitmap updatedHalfView = cropBitmap(updatedView, 0, height / 2);

			// 设置动画视图的区域和样式
			RelativeLayout.LayoutParams animationLayoutParams = (RelativeLayout.LayoutParams) animation.getLayoutParams();
			// The animation view is sized and placed over the top half of the container. It shows
			// the old top half, which the first stage turns away.
			animationLayoutParams.height = height / 2;
			animationLayoutParams.width = width;
			animationLayoutParams.setMargins(0, 0, 0, 0);
			animation.setLayoutParams(animationLayoutParams);
			animation.setImageBitmap(cropBitmap(currentView, 0, height / 2));

			// 合并更新后的上半部分到快照
			final Canvas composite = new Canvas(currentView);
			// currentView is drawn into directly. The snapshot then shows the new top half over
			// the old bottom half, which stays visible while the old top half flips.
			composite.drawBitmap(updatedHalfView, 0, 0, null);
			snapshot.setImageBitmap(currentView);

			// 生成动画
			AccelerateInterpolator interpolator = new AccelerateInterpolator();
			FlipAnimation animateAnimation;
			// direction is -1 for hours and +1 for minutes. The first stage therefore ends at 90
			// degrees for hours and -90 for minutes, and the second stage starts at -90 for hours
			// and 90 for minutes.
			float fromDegrees = 0f, toDegrees = 0f, direction = (updateHour ? -1 : 1);
			toDegrees = -90f * direction;
			animateAnimation = new FlipAnimation(
					fromDegrees, 
					toDegrees,
					0f, 
					height / 2f,
					0.0f, 
					false);
			animateAnimation.setInterpolator(interpolator);
			animateAnimation.setDuration(300);

			if (updateHour) {
				// The hour flip is delayed by 300 ms. When both values change, for example 10:59
				// to 11:00, the 300 ms minute flip runs first and the hour flip starts as it ends.
				animateAnimation.setStartOffset(300);
			}
			// 生成快照的动画
			fromDegrees = 90f * direction;
			toDegrees = 0f;
			// The second 200 ms stage is not started here. It goes to the first stage's
			// ImageFadeInListener, together with the layout params, the height and the composite
			// bitmap.
			FlipAnimation snapshotAnimation = new FlipAnimation(
					fromDegrees, 
					toDegrees, 
					0f, 
					0f, 
					0f, 
					true);
			snapshotAnimation.setDuration(200);

			// 动画事件侦听器
			animateAnimation.setAnimationListener(new ImageFadeInListener(this, 
					animationLayoutParams, height, animation, currentView, snapshotAnimation));
			snapshotAnimation.setAnimationListener(new FlipEndListener(this, animation, snapshot));

			// The overlays become visible only after both animations and their listeners are set
			// up. The method returns true while the flip is still running.
			snapshot.setVisibility(VISIBLE);
			animation.setVisibility(VISIBLE);
			animation.startAnimation(animateAnimation);
			result = true;
		}
		return result;
	}

	/**
	 * 调整上午下午
	 * @param newNumber 时间
	 * @param use24Hour 是否24小时制
	 * @return 返回调整上午下午显示后的时间
	 */
	private int adjustHourForAmPm(int newNumber, boolean use24Hour) {
		// 12-hour conversion: 0 shows as 12 AM, 11 as 11 AM, 12 as 12 PM and 13 as 1 PM. In
		// 24-hour mode the number is returned unchanged and the AM/PM image is hidden.
		if (!use24Hour) {
			ampmImage.setVisibility(View.VISIBLE);
			if (newNumber < 12) {
				ampmImage.setImageResource(R.drawable.clockweather_am);
			} else {
				ampmImage.setImageResource(R.drawable.clockweather_pm);
			}

			if (newNumber == 0) {
				newNumber = 12;
			} else if (newNumber > 12) {
				newNumber -= 12;
			}
		} else {
			findViewById(R.id.clockWeather_ampm).setVisibility(View.GONE);
		}
		return newNumber;
	}

	/**
     * 裁减图形，使用原图形的宽度
     *
     * @param src 原图形
     * @param y 起始y坐标
     * @param height 新图形的高度
     */
    public static Bitmap cropBitmap(Bitmap src, int y, int height) {
    	// The crop always starts at x 0 and spans the full source width; only the vertical range
    	// is chosen.
    	return LauncherUtils.cropBitmap(src, 0, y, src.getWidth(), height);
    }

	/**
	 * 更新日期
	 */
	public final void updateDate() {
		LunarCalendar calendar = null;
		try {
			// If LunarCalendar throws LauncherException, a toast is shown and the week, date and
			// lunar texts keep their previous values.
			calendar = new LunarCalendar(mContext, true);
		} catch (LauncherException de) {
			LauncherUtils.showToastResource(mContext, R.string.clockweather_error_DATE_OUT_OF_RANGE);
			return;
		}
		// 更新星期，阴历日期，农历
		weekText.setText(calendar.getWeekText());
		dateText.setText(dateFormat.format(calendar.getDate()));
		// Priority for the lunar line: the solar term if it is non-empty, otherwise the festival
		// if it is non-empty, otherwise the plain lunar date.
		String lunarName = (TextUtils.isEmpty(calendar.getSolarTerm())) ?
				(TextUtils.isEmpty(calendar.getFestival()) ? calendar.getLunarDate() : calendar.getFestival()) : calendar.getSolarTerm();
		lunarText.setText(lunarName);
	}

	/**
	 * 更新天气信息
	 * @param weatherData
	 */
	public final void updateWeather(WeatherReport weatherData) {
		// 清除原始天气信息
		showWeatherState(false);

		// 更新城市信息
		setCity(this.city);

		// 查找对应于当前时间的天气信息
		Date now = new Date();
		// Before this lookup, the widget is switched to its data state and the stored city is
		// re-applied to cityText. Offset 0 asks for the entry that matches the current time.
		ForecastDay todayForecast = ClockWeatherUtils.findEntryForTime(weatherData, now, 0);
		// 判断是否为白天
		isNight = ClockWeatherUtils.isNightTime(now);
		// A forecast with a null high temperature counts as missing and shows the no-data tip. An
		// empty high temperature passes this check, and the °C icon is then dropped only if the
		// formatted range is empty.
		if (todayForecast != null && todayForecast.getHighTemperature() != null) {
			// 更新天气简要情况和图标
			weatherText.setText(ClockWeatherUtils.getWeatherDescription(mContext, todayForecast.imageId));
			
			// 显示当前温度
			String temperatureRange = ClockWeatherUtils.formatTemperatureRange(todayForecast);
			temperatureInfo.setText(temperatureRange);
			
			// 显示天气图标
			Integer weatherIcon = ClockWeatherUtils.getWeatherIcon(mContext, todayForecast.imageId, isNight);
			// isNight was computed from the same now, so the icon matches the time used for the
			// lookup.
			weatherInfo.setImageResource(weatherIcon);

			// 显示摄氏度图标
			temperatureInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, 
					(TextUtils.isEmpty(temperatureRange) ? null : getResources().getDrawable(R.drawable.clockweather_oc_white)), 
					null);
		} else {
			// 显示没有天气数据的提示
			showWeatherState(true);
		}
	}

	/**
	 * 显示城市
	 * @param cityInfo 城市信息
	 */
	public final void setCity(CityInfo cityInfo) {
		// A null city shows the not-set text and clears the stored city, so a later updateWeather
		// also shows not-set.
		if (cityInfo == null) {
			// 没有设置城市名
			cityText.setText(R.string.clockweather_city_not_set);
			this.city = null;
		} else {
			// 显示城市名
			cityText.setText(cityInfo.getCityName());
			this.city = cityInfo;
		}
	}

	/**
	 * 显示/隐藏没有天气信息的提示
	 * @param nodata true显示提示，false隐藏提示
	 */
	private void showWeatherState(boolean nodata) {
		// In the no-data state, weatherText becomes INVISIBLE and keeps its space, while
		// temperatureInfo becomes GONE. The icon is the one for id -1 with the daytime variant.
		if (nodata) {
			nodataTip.setVisibility(VISIBLE);
			weatherText.setVisibility(INVISIBLE);
			temperatureInfo.setVisibility(GONE);
			weatherInfo.setImageResource(ClockWeatherUtils.getWeatherIcon(mContext, -1, false));
		} else {
			nodataTip.setVisibility(GONE);
			temperatureInfo.setVisibility(VISIBLE);
			weatherText.setVisibility(VISIBLE);
		}
	}

	public final void adjustUI(boolean hideLunar) {
		// GONE removes the lunar line from the layout, so the remaining lines close the gap.
		lunarText.setVisibility(hideLunar ? GONE : VISIBLE);
	}

	public final void setViewId(long viewId) {
		// This id is sent with every weather-detail broadcast so the receiver can tell which
		// widget instance was tapped.
		this.viewId = viewId;
	}

	public final void setCityInfo(CityInfo city) {
		// Unlike setCity, this only stores the city; cityText changes at the next updateWeather
		// call.
		this.city = city;
	}

}
