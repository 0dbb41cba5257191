/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus.openrtb.request;

public class Format {
    public static final Format BANNER_320_50 = new Format(320, 50);
    public static final Format MREC = new Format(300, 250);

    public final int w;
    public final int h;

    public Format(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
