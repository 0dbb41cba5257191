/*
 * Callback reporting which tab position was tapped.
 */
package in.til.popkorn.ui.enuminterface;

public interface OnTabClick {
    public void onTabClicked(int position);
}
