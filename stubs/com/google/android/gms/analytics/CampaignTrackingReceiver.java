// Stand-in for Google Analytics for Play services' install-referrer receiver
// (com.google.android.gms.analytics.CampaignTrackingReceiver), which no registry serves. Plain: it
// takes the broadcast and reports nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
