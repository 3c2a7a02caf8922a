/*
 * Keeps per-widget clock-weather settings and per-city weather reports in preferences. City and
 * skin are keyed by widget id, and weather by city id. Weather reads check a static in-memory map
 * first, then fall back to JSON in preferences and cache what parses. mergeForecast fills a newly
 * obtained report from the stored one, and saveWeatherInfo writes a report to both the map and
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ClockWeatherStore {
  /**
   * Maps city id to a parsed WeatherReport for all widgets. getWeatherInfo and saveWeatherInfo add
   * entries, and only evictWeather removes them.
   */
  private static Map weatherCache = new HashMap();

  public static CityInfo getCityInfo(Context paramContext, long paramLong)
  {
    CityInfo localCityInfo = CityInfo.parse(LauncherUtils.getStringPref(paramContext, "weatherforecast_city_" + paramLong, null));
    if (localCityInfo == null)
    {
      // When no city is stored or it fails to parse, a default is built from the default city name
      // string and a fixed id. It is written back so later calls parse it instead of rebuilding
      // it.
      localCityInfo = new CityInfo(paramContext.getString(net.renrira.launcher.R.string.clockweather_default_cityname), paramContext.getString(net.renrira.launcher.R.string.clockweather_default_cityname), "101010100");
      saveCityInfo(paramContext, paramLong, localCityInfo.toString());
    }
    return localCityInfo;
  }

  /**
   * Removes only the widget-keyed city and skin prefs; weather data, keyed by city id, stays in
   * preferences and the map.
   */
  public static void clearSettings(Context paramContext, long paramLong)
  {
    LauncherUtils.removePref(paramContext, "weatherforecast_city_" + paramLong);
    LauncherUtils.removePref(paramContext, "clockweather_skin_" + paramLong);
  }

  public static void saveCityInfo(Context paramContext, long paramLong, String paramString)
  {
    LauncherUtils.setStringPref(paramContext, "weatherforecast_city_" + paramLong, paramString);
  }

  public static void saveSkinId(Context paramContext, long paramLong, String paramString)
  {
    LauncherUtils.setStringPref(paramContext, "clockweather_skin_" + paramLong, paramString);
  }

  public static String getSkinId(Context paramContext, long paramLong)
  {
    return LauncherUtils.getStringPref(paramContext, "clockweather_skin_" + paramLong, "CLOCKWEATHER_SKIN_ID_DEFAULT");
  }

  public static void evictWeather(CityInfo paramCityInfo)
  {
    if (paramCityInfo != null)
      weatherCache.remove(paramCityInfo.getCityId());
  }
  /**
   * Returns null for a null city. A missing or empty pref gives null and caches nothing. A JSON
   * parse failure is logged and gives null, so the next call reads preferences again.
   */
  public static WeatherReport getWeatherInfo(Context paramContext, CityInfo paramCityInfo)
  {
    if (paramCityInfo == null)
      return null;
    WeatherReport localWeatherInfo;
    if (weatherCache.containsKey(paramCityInfo.getCityId())) {
      localWeatherInfo = (WeatherReport)weatherCache.get(paramCityInfo.getCityId());
    }
    else
    {
      String str = LauncherUtils.getStringPref(paramContext, "weatherforecast_weather_" + paramCityInfo.getCityId(), null);
      try
      {
        localWeatherInfo = null;
        if ((str != null) && (str.length() > 0)) {
          localWeatherInfo = WeatherReport.parseWeather(paramContext, new JSONObject(str));
        }
        if (localWeatherInfo != null) {
          weatherCache.put(paramCityInfo.getCityId(), localWeatherInfo);
        }
      }
      catch (Exception localException)
      {
        Log.e("Launcher.ClockWeatherWidget", "Failed to decode the json weather info.", localException);
        localWeatherInfo = null;
      }
    }
    return localWeatherInfo;
  }
  /**
   * Returns the input object itself, mutated. A null input gives null, and with nothing stored for
   * the city the input comes back unchanged.
   */
  static WeatherReport mergeForecast(Context paramContext, CityInfo paramCityInfo, WeatherReport paramWeatherInfo, Date paramDate)
  {
    if (paramWeatherInfo == null) {
      return null;
    }
    WeatherReport localWeatherInfo = getWeatherInfo(paramContext, paramCityInfo);
    if (localWeatherInfo == null) {
      return paramWeatherInfo;
    }
    // Offset 0 is the day of paramDate. If only the stored report has it, that entry is appended.
    // If both have it, an empty high or low temperature and a negative imageId in the new entry
    // are taken from the stored one.
    ForecastDay localForecastEntry1 = ClockWeatherUtils.findEntryForTime(localWeatherInfo, paramDate, 0);
    ForecastDay localForecastEntry2 = ClockWeatherUtils.findEntryForTime(paramWeatherInfo, paramDate, 0);
    if ((localForecastEntry1 != null) && (localForecastEntry2 == null))
    {
      paramWeatherInfo.forecasts.add(localForecastEntry1);
    } else if ((localForecastEntry1 != null) && (localForecastEntry2 != null))
    {
      if (localForecastEntry1 != null)
      {
        if (TextUtils.isEmpty(localForecastEntry2.highTemperature)) {
          localForecastEntry2.highTemperature = localForecastEntry1.getHighTemperature();
        }
        if (localForecastEntry2.imageId < 0)
          localForecastEntry2.imageId = localForecastEntry1.imageId;
        if (TextUtils.isEmpty(localForecastEntry2.lowTemperature)) {
          localForecastEntry2.lowTemperature = localForecastEntry1.getLowTemperature();
        }
      }
    }
    // add the following days that only the stored report has
    for (int i = 1; i <= 5; i++)
    {
      // For example, if the new report covers offsets 0 to 2 and the stored one 0 to 4, the stored
      // entries for 3 and 4 are appended. Offsets beyond 5 are never copied.
      ForecastDay localForecastEntry3 = ClockWeatherUtils.findEntryForTime(localWeatherInfo, paramDate, i);
      if ((ClockWeatherUtils.findEntryForTime(paramWeatherInfo, paramDate, i) == null) && (localForecastEntry3 != null))
        paramWeatherInfo.forecasts.add(localForecastEntry3);
    }
    return paramWeatherInfo;
  }

  public static Date getWeatherDate(Context paramContext, CityInfo paramCityInfo) {
    WeatherReport localWeatherInfo = getWeatherInfo(paramContext, paramCityInfo);
    return localWeatherInfo != null ? localWeatherInfo.date : null;
  }
  static void saveWeatherInfo(Context paramContext, CityInfo paramCityInfo, WeatherReport paramWeatherInfo)
  {
    try
    {
      // The map is updated before encoding, so if toJson throws, the cache holds the new report
      // while preferences keep the old JSON.
      weatherCache.put(paramCityInfo.getCityId(), paramWeatherInfo);
      LauncherUtils.setStringPref(paramContext, "weatherforecast_weather_" + paramCityInfo.getCityId(), paramWeatherInfo.toJson().toString());
    }
    catch (Exception localException)
    {
      Log.e("Launcher.ClockWeatherWidget", "Failed to encode the json weather info.", localException);
    }
  }
}
