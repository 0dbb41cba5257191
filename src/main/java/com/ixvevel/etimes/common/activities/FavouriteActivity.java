package com.ixvevel.etimes.common.activities;

import android.view.Menu;

public class FavouriteActivity extends ListingActivity {

    /**
     * Returns true without adding items, so the parent's menu setup is not run.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
