package in.til.popkorn.util.utils;

/**
 * Keys shared by the older screens: the LocationEvent values and the app-indexing base link.
 */
public class KeyConstant {

    /** LocationEvent value asking for location updates to start. */
    public static final Boolean CONNECT = Boolean.TRUE;
    /** LocationEvent value asking for location updates to stop. */
    public static final Boolean DISCONNECT = Boolean.FALSE;

    /** App-indexing link of this app; the page's guid is appended. */
    public static final String AppIndexingURL = "android-app://in.til.popkorn/http/www.moviesite.example/";
}
