package app.startup;

/**
 * Holds a shared Boolean default set to Boolean.FALSE.
 */
public final class Defaults {
    public final static Boolean DEFAULT_VALUE = Boolean.FALSE;
}
