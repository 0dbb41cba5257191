/*
 * Implementing this shows the font size item, routes its taps, and keeps more visible.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.view.MenuItem;

public interface FontSizeHandler extends ActionBarHandler {
	void handleFontSize(MenuItem menuItem);
}
