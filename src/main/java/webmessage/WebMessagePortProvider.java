/*
 * Declares an abstract supplier of a non-null Android WebMessagePort and an empty nested callback
 * base class.
 */
package webmessage;

import android.webkit.WebMessagePort;

import androidx.annotation.NonNull;

public abstract class WebMessagePortProvider {
    @NonNull
    public abstract WebMessagePort getPort();

    public static abstract class WebMessagePortCallback {
    }
}
