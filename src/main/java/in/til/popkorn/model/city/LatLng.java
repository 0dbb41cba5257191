package in.til.popkorn.model.city;

/**
 * A latitude and longitude as the API sends them.
 */
public class LatLng {

    private String lat;
    private String lng;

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
