/*
 * A handler implementing this keeps the share item visible and gets its clicks.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.view.MenuItem;

public interface ShareHandler extends ActionBarHandler {
	void handleShare(MenuItem menuItem);

}
