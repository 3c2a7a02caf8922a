/*
 * Holds a forecast for one city at a given time and converts it to and from JSON: toJson writes
 * the form that parseWeather reads back. WeatherUpdateTask and WeatherUpdateResultHandler pass it
 * between fetching, storing and display.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//the weather report information
public final class WeatherReport {
    Date date;
    CityInfo city;
    List<ForecastDay> forecasts;

    public WeatherReport(Date date, CityInfo city, List<ForecastDay> forecasts) {
        this.date = date;
        this.city = city;
        this.forecasts = forecasts;
    }

    /**
     * "forecasts", "city" and "date" are required and throw JSONException when missing. A missing
     * temperature defaults to "" and a missing imageId to -1, and dates are epoch milliseconds.
     */
    public static WeatherReport parseWeather(Context context, JSONObject jsonWeather) throws JSONException {
        List<ForecastDay> forecasts = new ArrayList<ForecastDay>();
        JSONArray jsonForecasts = jsonWeather.getJSONArray("forecasts");
        if (jsonForecasts != null) {
            for (int i = 0; i < jsonForecasts.length(); i++) {
                JSONObject jsonForecast = jsonForecasts.getJSONObject(i);
                if (jsonForecast != null) {

                    forecasts.add(new ForecastDay(new Date(jsonForecast.getLong("date")),
                            jsonForecast.optString("lowTemperature", ""),
                            jsonForecast.optString("highTemperature", ""),
                            jsonForecast.optInt("imageId", -1)));
                }
            }
        }
        // A city string with fewer than three ";" parts drops the whole report, returning null
        // even when forecasts were read.
        CityInfo city = CityInfo.parse(jsonWeather.getString("city"));
        if (city == null) {
            return null;
        }
        return new WeatherReport(new Date(jsonWeather.getLong("date")), city, forecasts);
    }

    //Transform to json object
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", date.getTime());
        json.put("city", city.toString());
        JSONArray forecastList = new JSONArray();
        for (ForecastDay w : forecasts) {
            JSONObject jsonForecast = null;

            if (w != null) {
                jsonForecast = new JSONObject();
                // putOpt leaves out null values, so a null temperature is written as absent and
                // parses back as "".
                jsonForecast.putOpt("date", w.date.getTime());
                jsonForecast.putOpt("lowTemperature", w.lowTemperature);
                jsonForecast.putOpt("highTemperature", w.highTemperature);
                jsonForecast.putOpt("imageId", w.imageId);
            }
            // A null ForecastDay is still appended, as a null entry.
            forecastList.put(jsonForecast);
        }

        json.put("forecasts", forecastList);

        return json;
    }

}
