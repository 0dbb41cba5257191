package in.til.popkorn.eventbus;

import in.til.popkorn.model.city.CityData;
import in.til.popkorn.model.city.LatLng;

/**
 * This Class is used for Getting the city list and latlng selected in Event handler
 */
public class TheatreCityLatLngEvent {

    /**
     * Each single-argument constructor leaves the other field null, so handlers must check both
     * fields.
     */
    public CityData cityData = null;
    public LatLng latLng = null;
    public TheatreCityLatLngEvent(CityData cityData) {
        this.cityData = cityData;
    }
    public TheatreCityLatLngEvent(LatLng latLng) {
        this.latLng = latLng;
    }
    public TheatreCityLatLngEvent(CityData cityData,LatLng latLng) {
        this.cityData = cityData;
        this.latLng = latLng;
    }

}
