package network;

import android.content.Context;

import com.ixvevel.etimes.common.utils.CommonUtils;

/**
 * Whether the device has a network: an active connection, or one that is still connecting.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return CommonUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }
}
