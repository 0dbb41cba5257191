package com.seldelix.gatewayimpl;

import com.ixvevel.etimes.R;

/**
 * String resources the push SDK reads by id: the title of the share chooser a notification's share
 * button opens.
 */
public final class StringResources {
    public static final int shareTitle = R.string.text_share;

    private StringResources() {
    }
}
