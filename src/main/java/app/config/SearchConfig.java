/*
 * Shared search strings; REGIONS cannot be reassigned, but its elements can.
 */
package app.config;

public class SearchConfig {
    public static String comingFromKey = "CoomingFrom";

    public static final String[] REGIONS = {"eu", "ca"};
}
