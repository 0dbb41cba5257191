/*
 * Holds one integer string identifier as a compile-time constant.
 */
package app.resources.ids;

public final class StringIdConstants {

    public static final int primaryStringId = 2131624488;

}
