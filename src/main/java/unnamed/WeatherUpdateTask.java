/*
 * Fetches one city's forecast in the background and reports the outcome to a
 * WeatherUpdateCallback. onPreExecute signals the start on the UI thread. doInBackground fetches
 * and merges the forecast, recording any failure in errorCode and failed. onPostExecute then reads
 * those fields, saves a successful report and notifies the listener. The manual flag passes
 * through unchanged, so the listener can decide whether to show messages.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import net.renrira.launcher.R;

/**
 * Task to update the weather forecast.
 */
public final class WeatherUpdateTask extends AsyncTask<Object, Object,WeatherReport> {
    private Context context;
    // the city need to update
    private CityInfo city;
    // is this update request triggered by the manual refresh.
    private boolean manual;
    private WeatherUpdateCallback listener;
    // the error code if the update failed
    private int errorCode;
    // did the update fail
    private boolean failed = false;

    public WeatherUpdateTask(Context context, CityInfo city, boolean manual,WeatherUpdateCallback listener) {
        this.context = context;
        this.city = city;
        this.manual = manual;
        this.listener = listener;
    }

    @Override
    protected final WeatherReport doInBackground(Object... arg0) {
        return fetchWeather();
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) {
            listener.onUpdateStarted(manual);
        }
    }

    // after the update, the listener is notified with the result
    @Override
    protected final void onPostExecute(WeatherReport result) {
        // Stays 0 when there is no result but nothing failed, as when city is null.
        int errorResId = 0;
        if (result == null) {
            if (failed) {
                // Codes 1 to 8 come from WeatherException; -1 marks any other exception, and
                // unknown codes also get the generic message. A WeatherException built with a
                // response body carries 3 and so gets the status code message.
                switch (errorCode) {
                    case 1:
                        errorResId = R.string.clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE;
                        break;
                    case 2:
                        errorResId = R.string.clockweather_error_UPDATE_RESPONSE_RETURN_IO_ERROR;
                        break;
                    case 3:
                        errorResId = R.string.clockweather_error_UPDATE_RESPONSE_STATUS_CODE_ERROR;
                        break;
                    case 4:
                        errorResId = R.string.clockweather_error_UPDATE_PARSER_BUILDER_ERROR;
                        break;
                    case 5:
                        errorResId = R.string.clockweather_error_UPDATE_PARSE_RETURN_STREAM_NULL_ERROR;
                        break;
                    case 6:
                        errorResId = R.string.clockweather_error_UPDATE_PARSE_DATA_FORMAT_ERROR;
                        break;
                    case 7:
                        errorResId = R.string.clockweather_error_UPDATE_PARSE_DATA_DATE_ERROR;
                        break;
                    case 8:
                        errorResId = R.string.clockweather_error_UPDATE_PARSE_DATA_IO_ERROR;
                        break;
                    case -1:
                    default:
                        errorResId = R.string.clockweather_error_updateFailed;
                }
            }
        } else {
            // Saved before notifying, so the store already holds this report when the listener
            // runs.
            ClockWeatherStore.saveWeatherInfo(context, city, result);
        }

        if (listener != null) {
            listener.onWeatherResult(result, failed, errorResId, manual);
        }
    }

    private WeatherReport fetchWeather() {
        WeatherReport info = null;
        try {
            // A null city returns null without setting failed, so no error message is chosen.
            if (city == null) {
                return null;
            }
            info = ForecastPager.fetchForecast(context, city);
            if (info != null) {
                // The fetched report goes to ClockWeatherStore.mergeForecast with its own city and
                // date, and that call's result is what the task returns.
                info = ClockWeatherStore.mergeForecast(context, info.city, info, info.date);
            }
            return info;
        } catch (WeatherException e) {
            errorCode = e.getErrorCode();
            if (e.getMessage() != null) {
                Log.e("Launcher.ClockWeatherWidget", e.getMessage());
            }
            failed = true;
        } catch (Exception e) {
            // Any other exception, including runtime errors while parsing, maps to -1 and the
            // generic message.
            errorCode = -1;
            Log.e("Launcher.ClockWeatherWidget", "update weather exception", e);
            failed = true;
        }
        return null;
    }

}
