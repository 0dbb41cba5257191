package in.til.popkorn.util.utils;

/**
 * Static container class for holding the developer key.
 */
public class DeveloperKey {

    /**
     * Shared constant; every caller reads this same value.
     */
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

}
