/*
 * Holds three integer constants, each fixed once in the static initializer.
 */
package app.ids;

public final class ResourceIdTriad {
  public static final int firstId;

  public static final int secondId;

  public static final int thirdId;

  static {
    firstId = 2132017435;
    secondId = 2132017438;
    thirdId = 2132017441;
  }
}
