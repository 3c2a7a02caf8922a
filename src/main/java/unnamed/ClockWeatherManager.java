package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.clockweather.DefaultContentView;

/**
 * 时钟天气插件管理类
 */
public final class ClockWeatherManager {
    /**
     * 本地插件代理，在访问插件时返回代理类
     */
    private ClockWeatherSkinProxy skinProxy = null;
    /**
     * 默认内容视图
     */
    private DefaultContentView contentView = null;
    /**
     * 插件id
     */
    public String skinId = null;

    /**
     * widgetId
     */
    public long widgetId = -1;
    /**
     * 城市信息
     */
    public CityInfo city = null;
    /**
     * 当前activity
     */
    private Activity activity = null;

    /**
     * The activity is cast to Launcher when a view is built, on both the default and the skin
     * path, so it must be a Launcher.
     */
    public ClockWeatherManager(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * load并获取视图
     * 
     * @return return an inflated view
     */
    public synchronized View createView(String skinId)
            throws ClockWeatherException {

        // A null or empty id falls back to the built-in default skin, so isDefaultSkin() always
        // has a non-empty id to test.
        if (TextUtils.isEmpty(skinId)) {
            skinId = "CLOCKWEATHER_SKIN_ID_DEFAULT";
        }

        this.skinId = skinId;
        // The resolved id, including the default fallback, is saved under the current widgetId, so
        // widgetId must be set before this call.
        ClockWeatherStore.saveSkinId(activity, widgetId, skinId);

        View v = null;
        // After this branch exactly one of contentView and skinProxy is non-null; every other
        // method picks one by isDefaultSkin().
        if (isDefaultSkin()) {
            contentView = new DefaultContentView(activity);
            contentView.setOnLongClickListener((Launcher) activity);
            v = contentView;
            skinProxy = null;
        } else {
            skinProxy = new ClockWeatherSkinProxy(activity, skinId);
            v = skinProxy.widgetView;
            contentView = null;
        }
        // View fields are fetched before the widget id and city are pushed into the view.
        initViews();

        applyWidgetId(widgetId);
        applyCity(city);
        // This reassigns the same city and refreshes its display, after applyCity has set it as
        // the last city.
        setCity(city);

        return v;
    }

    /**
     * 应用widgetId
     * 
     * @param widgetId widget id
     */
    private synchronized void applyWidgetId(long widgetId) {
        // Every dispatch method needs createView to have run first; before it skinId is null, so
        // the skin branch runs with skinProxy null.
        if (isDefaultSkin()) {
            contentView.setViewId(widgetId);
        } else {
            skinProxy.setWidgetId(widgetId);
        }
    }

    /**
     * 应用城市信息
     * 
     * @param city CityInfo
     */
    private synchronized void applyCity(CityInfo city) {
        if (isDefaultSkin()) {
            contentView.setCityInfo(city);
        } else {
            skinProxy.setLastCity(city);
        }
    }

    /**
     * point click event
     * 
     * @param v view as the onclick obj
     */
    public synchronized void dispatchClick(View v) {
        if (isDefaultSkin()) {
            contentView.onClick(v);
        } else {
            skinProxy.forwardClick(v);
        }
    }

    /**
     * get view fields
     */
    private synchronized void initViews() {
        if (isDefaultSkin()) {
            contentView.bindViews();
        } else {
            skinProxy.initViewFields();
        }
    }

    /**
     * apply layout setting modifications
     * 
     * @param hideLunar boolean once hide lunar info
     * @param hideSeconds boolean once hide seconds
     */
    public synchronized void adjustUI(boolean hideLunar, boolean hideSeconds) {
        // The default view has no seconds option, so hideSeconds is only passed to skins.
        if (isDefaultSkin()) {
            contentView.adjustUI(hideLunar);
        } else {
            skinProxy.adjustLayout(hideLunar, hideSeconds);
        }
    }

    /**
     * update time and alarm info
     * 
     * @param time a time obj
     */
    public synchronized void updateTime(Time time) {
        if (isDefaultSkin()) {
            contentView.updateTime(time);
        } else {
            skinProxy.updateTime(time);
        }
    }

    /**
     * update date info
     */
    public synchronized void updateDate() {
        if (isDefaultSkin()) {
            contentView.updateDate();
        } else {
            skinProxy.updateDate();
        }
    }

    /**
     * update current weather info if already synced
     * 
     * @param weather WeatherReport
     */
    public synchronized void updateWeather(WeatherReport weather) {
        if (isDefaultSkin()) {
            contentView.updateWeather(weather);
        } else {
            skinProxy.updateWeather(weather);
        }
    }

    /**
     * update city info
     * 
     * @param city CityInfo to be assigned
     */
    public synchronized void setCity(CityInfo city) {
        this.city = city;
        if (isDefaultSkin()) {
            contentView.setCity(city);
        } else {
            skinProxy.updateCity(city);
        }
    }

    /**
     * 是否为默认插件
     */
    private boolean isDefaultSkin() {
        // A null skinId compares as false.
        return "CLOCKWEATHER_SKIN_ID_DEFAULT".equals(skinId);
    }
}
