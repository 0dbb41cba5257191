/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus;

import android.content.Context;
import com.adsbynimbus.request.NimbusRequest;
import com.adsbynimbus.request.NimbusResponse;
import com.adsbynimbus.request.RequestManager;

/**
 * Answers a request at once through its listener: a request without a position or format fails
 * as no bid; otherwise the response is an ad of the requested position and format, with no bid.
 */
public class NimbusAdManager implements RequestManager {
    private static int auctions;

    @Override
    public void makeRequest(Context context, NimbusRequest request, Listener listener) {
        if (request.position == null || request.position.isEmpty() || request.format == null) {
            listener.onError(new NimbusError(NimbusError.ErrorType.NO_BID, "No bid"));
            return;
        }
        listener.onAdResponse(new NimbusResponse(
            new NimbusResponse.Bid("auction-" + (++auctions), 0, request.format.w, request.format.h, "stand-in"),
            request.position));
    }
}
