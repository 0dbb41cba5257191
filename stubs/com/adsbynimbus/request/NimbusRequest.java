/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus.request;

import com.adsbynimbus.openrtb.request.Format;
import java.util.LinkedHashMap;
import java.util.Map;

public class NimbusRequest {
    public final String position;
    public final Format format;
    public final byte positionCode;
    public final Map<String, String> extensions = new LinkedHashMap<>();

    private NimbusRequest(String position, Format format, byte positionCode) {
        this.position = position;
        this.format = format;
        this.positionCode = positionCode;
    }

    public static NimbusRequest forBannerAd(String position, Format format, byte positionCode) {
        return new NimbusRequest(position, format, positionCode);
    }

    /** Names a demand source and its version on the request. */
    public NimbusRequest addDemandSource(String name, String version) {
        extensions.put(name, version);
        return this;
    }
}
