/*
 * Value object for a chosen city, written as "name;region;id" by toString and read back by parse,
 * which is how WeatherReport stores it. Equality looks only at the id.
 */
package unnamed;

import java.io.Serializable;

/**
 * 城市信息的类
 *
 */
public final class CityInfo implements Serializable {
    private static final long serialVersionUID = -5101928690435328823L;
    //城市名称
    private String cityName;
    //城市代码
    private String cityId;
    //城市区域名称
    private String regionName;

    public CityInfo(String cityName,String regionName,String cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
        this.regionName = regionName;
    }

    public final String getCityName() {
        return cityName;
    }

    public final String getCityId() {
        return cityId;
    }

    public final String getRegionName() {
        return regionName;
    }


    /**
     * Splits on ";" and needs at least three parts: "A;B;C" gives name A, region B, id C. Extra
     * parts are ignored, and a null value or fewer than three parts yields null. A name containing
     * ";" does not round-trip.
     */
    public static CityInfo parse(String value) {
        CityInfo cityInfo = null;
        if (value == null) return cityInfo;
        String[] parts = value.split(";");
        if (parts.length < 3) return null;

        CityInfo info = new CityInfo(parts[0], parts[1], parts[2]);
        cityInfo = info;

        return cityInfo;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(cityName).append(";");
        builder.append(regionName).append(";");
        builder.append(cityId);
        return builder.toString();
    }

    @Override
    public final boolean equals(Object cityInfo) {
        // False when the other object's id is null, so two CityInfo objects with null ids are
        // never equal.
        return (cityInfo instanceof CityInfo) && (((CityInfo) cityInfo).cityId != null) && ((CityInfo) cityInfo).cityId.equals(cityId);
    }
}
