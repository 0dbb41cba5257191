/*
 * Minimal item click callback giving the tapped view and its adapter position.
 */
package in.til.popkorn.ui.enuminterface;

import android.view.View;

public interface OnRecycleViewItemListener {
    public void onItemClick(View v, int position);
}
