/*
 * A handler implementing this keeps the bookmark item shown and receives its taps.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.view.MenuItem;

public interface BookmarkHandler extends ActionBarHandler {
	void handleBookmark(MenuItem menuItem);
}
