package in.til.popkorn.eventbus;

import in.til.popkorn.model.city.CityLatLng;

/**
 * This Class is used for Getting City List in Event handler
 */
public class CityDataLatLngEvent {

    public final CityLatLng cityLatLng;
    public final Message message;

    public CityDataLatLngEvent(Message message, CityLatLng cityLatLng) {
        this.message = message;
        this.cityLatLng = cityLatLng;
    }
}
