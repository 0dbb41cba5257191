/*
 * Item click callback whose flag tells whether the tap is meant to save the item.
 */
package in.til.popkorn.ui.enuminterface;

import android.view.View;

public interface OnRecycleViewFavItemListener {
    public void onItemClick(View v, int position, boolean isForSave);
}
