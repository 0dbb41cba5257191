/*
 * Holds two fixed integer identifiers as public compile-time constants.
 */
package resources;

public final class ResourceIds {
    public static final int primaryLayoutId = 2131428049;
    public static final int secondaryLayoutId = 2131428486;
}
