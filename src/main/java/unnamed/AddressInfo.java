/*
 * Holds the four place levels that LocationFinder.reverseGeocode pulls from a geocoding response;
 * any of them is null when no component of that type was seen.
 */
package unnamed;

public final class AddressInfo {
    String country;
    String province;
    String city;
    String subcity;

    public AddressInfo(String country, String province, String city, String subcity) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.subcity = subcity;
    }

    /**
     * Yields "country:A;province:B;city:C;subcity:D;", with each pair ending in a semicolon; a
     * null field prints as "null".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("country").append(":").append(this.country).append(";");
        sb.append("province").append(":").append(this.province).append(";");
        sb.append("city").append(":").append(this.city).append(";");
        sb.append("subcity").append(":").append(this.subcity).append(";");
        return sb.toString();
    }
}
