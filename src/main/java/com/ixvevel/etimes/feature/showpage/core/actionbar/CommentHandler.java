/*
 * A handler implementing this keeps the comment item visible and gets its clicks.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.view.MenuItem;

public interface CommentHandler extends ActionBarHandler {
	void handleComment(MenuItem menuItem);
}
