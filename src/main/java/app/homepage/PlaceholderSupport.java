package app.homepage;

/**
 * Holds no state; execute is its only method, as in PlaceholderBase.
 */
public class PlaceholderSupport {

    public void execute() {
        // Always throws a NullPointerException.
        throw null;
    }

}
