/*
 * Holds a native recommendation item, a weak listener reference and a list position for one ad
 * slot.
 */
package app.homepage;

import com.taboola.android.tblnative.TBLRecommendationItem;

import taboola.NativeListener;

import java.lang.ref.WeakReference;

public class NativeAdHolder {

    private WeakReference<NativeListener> listenerRef;
    private TBLRecommendationItem recommendationItem;
    private int position;

    /**
     * Detaches the item's native listener before dropping both references.
     */
    public void release() {
        if (recommendationItem != null) {
            recommendationItem.setTBLNativeListener(null);
            recommendationItem = null;
        }
        listenerRef = null;
    }

    public int getPosition() {
        return position;
    }

}
