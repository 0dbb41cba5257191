/*
 * Holds one integer view identifier as a compile-time constant.
 */
package app.resources.ids;

public final class ViewIdConstants {

    public static final int primaryId = 2131230927;

}
