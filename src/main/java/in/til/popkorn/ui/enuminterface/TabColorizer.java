/*
 * Supplies the indicator colour to use for each tab position.
 */
package in.til.popkorn.ui.enuminterface;

public interface TabColorizer {

    public int getIndicatorColor(int position);
}
