/* Stand-in for the Taboola SDK, which no registry serves: only the members the app calls. */
package com.taboola.android;

public final class Taboola {
    private Taboola() {}

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
