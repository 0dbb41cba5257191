package in.til.popkorn.eventbus;

import in.til.popkorn.model.city.CityData;

/**
 * This Class is used for Getting City List in Event handler
 */
public class CityDataEvent {

    /**
     * Neither argument is checked, so both fields may hold null.
     */
    public final CityData cityData;
    public final Message message;

    public CityDataEvent(Message message,CityData cityData) {
        this.message = message;
        this.cityData = cityData;
    }
}
