package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker of Google Play services' map renderer, which can't run here. It keeps
 * what its options gave and where it was moved; nothing is drawn.
 */
public final class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** A drawn map would open the marker's info window; here nothing is shown. */
    public void showInfoWindow() {
    }
}
