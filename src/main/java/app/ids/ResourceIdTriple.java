/*
 * Holds three integer constants, all assigned once in the static initializer block.
 */
package app.ids;

public final class ResourceIdTriple {
  public static final int firstId;

  public static final int secondId;

  public static final int thirdId;

  static {
    firstId = 2131428531;
    secondId = 2131428534;
    thirdId = 2131428713;
  }
}
