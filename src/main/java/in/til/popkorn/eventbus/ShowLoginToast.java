package in.til.popkorn.eventbus;

/**
 * This Class is Used for Showing Login Toast on Interested Button you need to login to use this feature
 */
public class ShowLoginToast {

    /**
     * Carries no data; posting any new instance has the same meaning.
     */
    public ShowLoginToast() {

    }
}
