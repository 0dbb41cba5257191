/* Stand-in for the Nimbus ad SDK, which no registry serves: the OpenRTB bid request, named by the app's request registry; no member of it is called. */
package com.adsbynimbus.openrtb.request;

public class BidRequest {
}
