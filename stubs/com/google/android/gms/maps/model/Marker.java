// Stand-in for play-services-maps (not served): a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }

    public void showInfoWindow() {
    }
}
