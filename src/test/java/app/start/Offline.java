package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http.RealInterceptorChain;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A device without a network, for the tests: while the device has no active network
 * ({@link #offline(boolean)} takes it off and on), OkHttp finds no connection for a call (its
 * ExchangeFinder, which hands each call a pooled or a new connection), and the call fails with the
 * UnknownHostException a device's calls fail with. A test class or method uses it with
 * {@code @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")}.
 */
@Implements(className = "okhttp3.internal.connection.ExchangeFinder", isInAndroidSdk = false)
public class Offline {

    private static NetworkInfo network;

    @RealObject
    private Object finder;

    @Implementation
    protected ExchangeCodec find(OkHttpClient client, RealInterceptorChain chain) throws UnknownHostException {
        if (manager().getActiveNetworkInfo() == null) {
            throw new UnknownHostException(chain.request().url().host() + ": no network");
        }
        return Shadow.directlyOn(finder, "okhttp3.internal.connection.ExchangeFinder", "find",
                ClassParameter.from(OkHttpClient.class, client), ClassParameter.from(RealInterceptorChain.class, chain));
    }

    /** Takes the device off its network (true) or puts it back on (false). */
    public static void offline(boolean off) {
        if (off) {
            network = manager().getActiveNetworkInfo();
        }
        shadowOf(manager()).setActiveNetworkInfo(off ? null : network);
    }

    private static ConnectivityManager manager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
