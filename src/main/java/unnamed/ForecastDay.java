package unnamed;

import android.text.TextUtils;

import java.util.Date;

/**
 * 气象预报中每天数据的类
 *
 */
public final class ForecastDay {
    public int imageId;

    public Date date;

    // the high and low temperatures of the day
    String highTemperature;
    String lowTemperature;

    // keep the numbers in the temperature string
    public final String getHighTemperature() {
        // Null or empty values are returned unchanged.
        if (!TextUtils.isEmpty(highTemperature)) {
            return ClockWeatherUtils.keepTemperatureDigits(highTemperature);
        }
        return highTemperature;
    }

    // keep the numbers in the temperature string
    public final String getLowTemperature() {
        if (!TextUtils.isEmpty(lowTemperature)) {
            return ClockWeatherUtils.keepTemperatureDigits(lowTemperature);
        }
        return lowTemperature;
    }

    /**
     * Takes low before high. imageId is unboxed, so it must not be null.
     */
    public ForecastDay(Date date,String low , String high, Integer imageId){
        this.date =date;
        this.highTemperature = high;
        this.lowTemperature = low;
        this.imageId = imageId;

    }

}
