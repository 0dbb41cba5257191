/*
 * Callback given an int position; ShowCaseVerticalAdapter calls it on each bind.
 */
package com.ixvevel.etimes.feature.photo.showcase;

public interface PositionListener {
    void onPositionChanged(int pos);
}
