/*
 * Holds a city's id and name alongside a latitude and longitude, all four kept as strings exactly
 * as received, through plain getters and setters.
 */
package in.til.popkorn.model.city;

/**
 * The city at a location.
 */
public class CityLatLng {

    private String city_id;
    private String city_name;
    /**
     * Latitude and longitude stay strings here, so any caller that needs numbers must parse them
     * itself.
     */
    private String lat;
    private String lng;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

}
