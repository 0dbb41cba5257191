package in.til.popkorn.eventbus;

/**
 * This Class is used for City Change FOR All Movies,Theaters
 */
public class UpdateCityEvent {

    /**
     * Carries no data; handlers learn of the change, not the new city.
     */
    public UpdateCityEvent() {

    }
}
