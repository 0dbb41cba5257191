/* Stand-in for the Nimbus ad SDK (renamed com.valtator here), which no registry serves: only the members the app calls. */
package com.valtator.request;

import android.content.Context;
import com.valtator.NimbusError;

public interface RequestManager {
    void makeRequest(Context context, NimbusRequest request, Listener listener);

    interface Listener {
        void onAdResponse(NimbusResponse response);

        void onError(NimbusError error);
    }
}
