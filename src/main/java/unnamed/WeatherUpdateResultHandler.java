/*
 * Shows the outcome of a WeatherUpdateTask in WeatherDetailActivity. It picks the report to
 * display and, for manual refreshes, a toast, then redraws the forecast for the date given at
 * construction.
 */
package unnamed;

import java.util.Date;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.WeatherDetailActivity;

public final class WeatherUpdateResultHandler implements WeatherUpdateCallback {
    private WeatherDetailActivity activity;
    private Date date;

    public WeatherUpdateResultHandler(WeatherDetailActivity weatherDetailActivity, Date date) {
        activity = weatherDetailActivity;
        this.date = date;
    }

    public final void onUpdateStarted(boolean manual) {

    }

    //Show the weather forecast result
    public final void onWeatherResult(WeatherReport result, boolean failed, int errorResId, boolean manual) {
        // Without a result, a manual refresh shows errorResId if the update failed and the no-data
        // message otherwise, while automatic updates stay silent. The activity then falls back to
        // the report stored for its city.
        if (result == null) {
            if (manual) {
                if (failed) {
                    LauncherUtils.showToastResource(WeatherDetailActivity.getActivityContext(activity), errorResId);
                } else {
                    LauncherUtils.showToastResource(WeatherDetailActivity.getActivityContext(activity), R.string.clockweather_error_noWeatherData);
                }
            }
            WeatherDetailActivity.setWeatherData(activity, ClockWeatherStore.getWeatherInfo(WeatherDetailActivity.getActivityContext(activity), WeatherDetailActivity.getCity(activity)));
        } else {
            if (manual) {
                LauncherUtils.showToastResource(WeatherDetailActivity.getActivityContext(activity), R.string.clockweather_weatherUpdated);
            }
            WeatherDetailActivity.setWeatherData(activity, result);
        }
        // Runs after setWeatherData, so it draws whichever report was just set.
        WeatherDetailActivity.refreshForecast(activity, WeatherDetailActivity.getWeatherData(activity), date);
    }
}
