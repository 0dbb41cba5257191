/*
 * Holds one integer constant, fixed once in the static initializer.
 */
package app.ids;

public final class ResourceIdOne {
  public static final int resourceId;

  static {
    resourceId = 2131034119;
  }
}
