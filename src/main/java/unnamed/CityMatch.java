package unnamed;

/**
 * A city and its region as the Wi-Fi/cell lookup names them.
 */
public final class CityMatch {
    public final String city;
    public final String region;

    public CityMatch(String city, String region) {
        this.city = city;
        this.region = region;
    }
}
