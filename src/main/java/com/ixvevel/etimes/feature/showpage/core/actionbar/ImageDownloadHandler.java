/*
 * Implementing this shows the image download item, routes its taps, and keeps more visible.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.view.MenuItem;

public interface ImageDownloadHandler extends ActionBarHandler {
	void handleImageDownload(MenuItem menuItem);
}
