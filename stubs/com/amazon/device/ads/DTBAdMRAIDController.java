/* Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: the MRAID controller of an APS ad view, which the app's MRAID base extends; only its constructor is called. */
package com.amazon.device.ads;

import android.view.View;

public abstract class DTBAdMRAIDController {
    private final View adView;

    protected DTBAdMRAIDController(View adView) {
        this.adView = adView;
    }
}
