/*
 * Holds a single style identifier constant, assigned once in a static initializer.
 */
package app.theme;

public final class ThemeIds {
    public static final int styleId;

    static {
        styleId = 2132083635;
    }
}
