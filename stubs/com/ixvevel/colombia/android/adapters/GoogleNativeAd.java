/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.adapters;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.Item;

public class GoogleNativeAd implements Item {
    private final AdManagerAdView adManagerAdView;

    public GoogleNativeAd(AdManagerAdView adManagerAdView) { this.adManagerAdView = adManagerAdView; }

    public AdManagerAdView getAdManagerAdView() { return adManagerAdView; }

    @Override
    public ColombiaAdManager.AD_NTWK getAdNetwork() { return ColombiaAdManager.AD_NTWK.GOOGLE; }

    @Override
    public ColombiaAdManager.ITEM_TYPE getItemType() { return ColombiaAdManager.ITEM_TYPE.NATIVE; }

    @Override
    public String getRedirectionUrl() { return null; }
}
