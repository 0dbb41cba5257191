/*
 * Holds a WebView weakly; get returns null once it is cleared.
 */
package app.viewref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(WebView ref){
        super(ref);
    }
}
