package app.homepage;

/**
 * Holds no state; execute is its only method.
 */
public class PlaceholderBase {

    public void execute() {
        // Always throws a NullPointerException.
        throw null;
    }

}
