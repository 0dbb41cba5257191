/*
 * Declares an empty class with no fields or methods.
 */
package in.til.popkorn.util.ui;

public class PaletteManager {
}
