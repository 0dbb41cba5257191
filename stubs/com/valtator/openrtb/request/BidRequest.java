/* Stand-in for the Nimbus ad SDK (renamed com.valtator here), which no registry serves: the OpenRTB bid request, named by the app's request registry; no member of it is called. */
package com.valtator.openrtb.request;

public class BidRequest {
}
