package in.til.popkorn.eventbus;

import in.til.popkorn.model.city.CityLatLng;

/**
 * This Class is used for Getting City List in Event handler
 */
public class CityDataLatLngEvent {

    /**
     * Despite its name, cityData holds a CityLatLng, not a CityData.
     */
    public final CityLatLng cityData;
    public final Message message;

    public CityDataLatLngEvent(Message message, CityLatLng cityData) {
        this.message = message;
        this.cityData = cityData;
    }
}
