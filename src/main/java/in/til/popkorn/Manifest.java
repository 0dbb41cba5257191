/*
 * Holds the app's custom permission names as string constants, each prefixed with the application
 * package name, in a nested permission class.
 */
package in.til.popkorn;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "in.til.popkorn.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE = "in.til.popkorn.permission.RECEIVE_ADM_MESSAGE";
    public static final String UA_DATA = "in.til.popkorn.permission.UA_DATA";
  }
}
