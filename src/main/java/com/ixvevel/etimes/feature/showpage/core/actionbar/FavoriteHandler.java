/*
 * A handler implementing this keeps the favorite item shown and receives its taps.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.view.MenuItem;

public interface FavoriteHandler extends ActionBarHandler {
    void handleFavorite(MenuItem menuItem);
}
