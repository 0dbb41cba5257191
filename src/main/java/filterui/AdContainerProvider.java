package filterui;

import android.view.ViewGroup;

/**
 * A screen that has a place for a footer ad.
 */
public interface AdContainerProvider {
    ViewGroup getAdContainer();
}
