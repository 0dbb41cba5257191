/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus.request;

import android.content.Context;
import com.adsbynimbus.NimbusError;

public interface RequestManager {
    void makeRequest(Context context, NimbusRequest request, Listener listener);

    interface Listener {
        void onAdResponse(NimbusResponse response);

        void onError(NimbusError error);
    }
}
