package unnamed;

/**
 * errorResId is 0 unless failed is true.
 */
public interface WeatherUpdateCallback {

    // callback when the update request start
    void onUpdateStarted(boolean manual);

    // callback when the update request finished
    void onWeatherResult(WeatherReport result, boolean failed, int errorResId, boolean manual);
}
