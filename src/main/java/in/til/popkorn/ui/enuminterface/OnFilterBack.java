/*
 * Callback for a back press inside a filter view, which returns a boolean result.
 */
package in.til.popkorn.ui.enuminterface;

public interface OnFilterBack {
    public boolean OnFilterBackClicked();
}
