/*
 * Wraps a clock-weather skin view loaded from the package named by the skin id and drives it by
 * reflection. The constructor loads the "widgetview" view, routes its long clicks to the Launcher,
 * and registers methods of the view's class by name and parameter types. Every public method then
 * forwards to one of those methods through invokeMethod. City and weather cross this boundary as
 * strings rather than as their own types. Any failure while loading or registering surfaces as
 * ClockWeatherException, and so does a view that cannot be loaded.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import net.renrira.launcher.Launcher;

/**
 * 时钟天气本地插件代理
 */
final class ClockWeatherSkinProxy extends ReflectiveViewBase {
    /**
     * 插件widget view
     */
    View widgetView;

    /**
     * 时钟天气插件代理构造函数
     * 
     * @param context Context
     * @param skinId 插件id
     * @throws ClockWeatherException 时钟天气插件异常
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    ClockWeatherSkinProxy(Context context, String skinId)
            throws ClockWeatherException {
        super();
        packageName = skinId;
        try {
            widgetView = loadWidgetView(context, "widgetview");
            if (widgetView != null) {
                Class viewclass = widgetView.getClass();

                // The context is cast to Launcher, so a proxy can only be built from the launcher
                // activity. A ClassCastException here is rethrown as ClockWeatherException.
                widgetView.setOnLongClickListener((Launcher) context);

                registerMethod(viewclass, "onClick",
                        new Class[] {
                                View.class
                        });
                registerMethod(viewclass, "initViewField",
                        new Class[] {});
                registerMethod(viewclass, "adjustUI",
                        new Class[] {
                                boolean.class, boolean.class
                        });
                registerMethod(viewclass, "updateTimeView",
                        new Class[] {
                                Time.class
                        });
                registerMethod(viewclass, "updateDateView",
                        new Class[] {});
                registerMethod(viewclass, "updateWeatherView",
                        new Class[] {
                            String.class
                        });
                registerMethod(viewclass, "updateCityView",
                        new Class[] {
                            String.class
                        });
                registerMethod(viewclass, "setNodataInfo",
                        new Class[] {
                            boolean.class
                        });

                // This method is registered with the boxed Long type, which is why setWidgetId
                // takes a Long rather than a long.
                registerMethod(viewclass, "setWidgetViewId",
                        new Class[] {
                            Long.class
                        });

                registerMethod(viewclass, "setLastCity",
                        new Class[] {
                            String.class
                        });
                // Returning here skips the throw below, which is reached only when loadWidgetView
                // gives null.
                return;
            }
        } catch (Exception e) {
            throw new ClockWeatherException(e);
        }
        throw new ClockWeatherException("can not find resource of package "
                + skinId);
    }

    /**
     * 为插件view设置widget id
     * 
     * @param widgetId widget id
     */
    public void setWidgetId(Long widgetId) {
        invokeMethod(widgetView, "setWidgetViewId", widgetId);
    }

    /**
     * 设置上次同步的城市信息
     * 
     * @param city 城市信息
     */
    public void setLastCity(CityInfo city) {
        if (city != null) {
            // The city is sent in its toString() form to match the String parameter registered for
            // setLastCity.
            invokeMethod(widgetView, "setLastCity", city.toString());
        } else {
            // A one-element array carries a single null argument. Passing a bare null to the
            // variable-argument call would pass a null argument array instead.
            invokeMethod(widgetView, "setLastCity", new Object[] {
                null
            });
        }
    }

    /**
     * 点击事件转发到view上
     * 
     * @param v A view object
     */
    public void forwardClick(View v) {
        // Clicks received by the manager go straight to the skin view's own onClick, so the skin
        // decides what each of its child views does.
        invokeMethod(widgetView, "onClick", v);
    }

    /**
     * 初始化插件中view变量
     */
    public void initViewFields() {
        invokeMethod(widgetView, "initViewField", new Object[] {});
    }

    /**
     * 应用布局控制变更
     * 
     * @param hideLunar 是否隐藏农历
     * @param hideSeconds 是否隐藏秒
     */
    public void adjustLayout(boolean hideLunar, boolean hideSeconds) {
        invokeMethod(widgetView, "adjustUI", hideLunar, hideSeconds);
    }

    /**
     * 设置更新时间
     * 
     * @param time 时间
     */
    public void updateTime(Time time) {
        invokeMethod(widgetView, "updateTimeView", time);
    }

    /**
     * 更新设置日期信息
     */
    public void updateDate() {
        invokeMethod(widgetView, "updateDateView");
    }

    /**
     * 重置天气视图
     * 
     * @param weather 天气信息
     */
    public void updateWeather(WeatherReport weather) {
        try {
            if (weather != null) {
                // Weather is sent as JSON text; any exception, including one from toJson(), is
                // logged and never reaches the caller.
                invokeMethod(widgetView, "updateWeatherView", weather.toJson().toString());
            } else {
                // Null weather is passed as one null argument, in the same way as a null city.
                invokeMethod(widgetView, "updateWeatherView", new Object[] {
                    null
                });
            }
        } catch (Exception e) {
            Log.w("ClockWeatherSkinProxy", "updateWeatherView failed", e);
        }
    }

    /**
     * 重置城市显示信息
     * 
     * @param city 城市信息
     */
    public void updateCity(CityInfo city) {
        if (city != null) {
            // The city is sent in its toString() form, matching the String parameter registered
            // for updateCityView.
            invokeMethod(widgetView, "updateCityView", city.toString());
        } else {
            invokeMethod(widgetView, "updateCityView", new Object[] {
                    null
            });
        }
    }

}
