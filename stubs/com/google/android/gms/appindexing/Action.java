// Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing), which no
// registry serves any more: a plain value holding what the caller describes.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String title;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }

    public String getType() { return type; }
    public String getTitle() { return title; }
    public Uri getWebUrl() { return webUrl; }
    public Uri getAppUri() { return appUri; }
}
