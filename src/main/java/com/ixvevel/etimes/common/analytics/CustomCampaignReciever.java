/*
 * Handles the Play Store install-referrer broadcast: it logs the incoming intent, hands the intent
 * unchanged to the Google Analytics CampaignTrackingReceiver, then URL-decodes the "referrer"
 * extra and sends a screen-view hit whose campaign fields come from that decoded string through
 * the application's shared tracker.
 */
package com.ixvevel.etimes.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.ixvevel.etimes.common.application.ETimesApplication;

import java.net.URLDecoder;

public class CustomCampaignReciever extends BroadcastReceiver {
    private String tag = "CustomCampaignReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(this.tag, "onReceive");
        if (intent != null) {
            if (intent.getAction() != null) {
                try {
                    // Any exception from logging the data string is caught and only logged, so it
                    // never stops the referrer handling below.
                    Log.d(this.tag, intent.getDataString());
                } catch (Exception e) {
                    Log.d(this.tag, e.getMessage());
                }
                if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                    new CampaignTrackingReceiver().onReceive(context, intent);
                    String stringExtra = intent.getStringExtra("referrer");
                    if (stringExtra != null) {
                        if (stringExtra.length() != 0) {
                            String decoded;
                            try {
                                Log.d(this.tag, "referrer: " + stringExtra);
                                // A referrer that fails to decode ends the handling silently,
                                // after the campaign receiver has already run; a null or empty
                                // extra skips decoding and the hit altogether.
                                decoded = URLDecoder.decode(stringExtra, "UTF-8");
                            } catch (Exception unused) {
                                return;
                            }
                            if (ETimesApplication.getInstance().getTracker() != null) {
                                ETimesApplication.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(decoded).build());
                            }
                        }
                    }
                }
            }
        }
    }
}
