/*
 * Exposes a zero default value and a one-element integer array.
 */
package app.attrs;

public final class StyleAttributes {
  public static final int defaultValue;

  public static final int[] themeAttrs;

  static {
    defaultValue = 0;
    themeAttrs = new int[] { 16842948 };
  }
}
