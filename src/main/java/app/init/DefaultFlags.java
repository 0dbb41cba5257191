/*
 * Holds one shared Boolean constant whose value is false.
 */
package app.init;

public final class DefaultFlags {

    public static final Boolean DEFAULT_FLAG = Boolean.FALSE;

}
