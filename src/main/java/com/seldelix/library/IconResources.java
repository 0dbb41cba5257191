/*
 * Holds static int resource identifiers; AudioNotification sets two of them as the image of its
 * play/pause button.
 */
package com.seldelix.library;

public final class IconResources {
    public static final int pauseIcon = 2131231042;

    public static final int playIcon = 2131231063;

    public static final int defaultIcon = 2131231064;


    public static final int imageIcon = 2131231128;
}
