/*
 * Click contract for list rows: a plain view click, and an item click that carries place data and
 * a point value.
 */
package in.til.popkorn.ui.enuminterface;

import android.view.View;

/**
 * The item-click variant passes the place fields directly, so the receiver needs no lookup in the
 * adapter.
 */
public interface OnRecycleViewClickListener {
    public void onClick(View v);

    public void onItemClick(View v, int position, String placeId, String placeDetailUrl, String placeName, String formattedAddress, int point);
}
