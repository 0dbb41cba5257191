/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), an ad service that no
 * registry serves. Only the members the app calls; there is no ad service behind it: an ads
 * request is answered with a load error, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.Collection;

public class AdDisplayContainer {
    private ViewGroup adContainer;
    private VideoAdPlayer player;
    private Collection<CompanionAdSlot> companionSlots;

    AdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
        this.adContainer = adContainer;
        this.player = player;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void setCompanionSlots(Collection<CompanionAdSlot> companionSlots) {
        this.companionSlots = companionSlots;
    }
}
