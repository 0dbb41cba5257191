/*
 * Callback told whether something is now shown or hidden.
 */
package app.filterui;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isShown);
}
