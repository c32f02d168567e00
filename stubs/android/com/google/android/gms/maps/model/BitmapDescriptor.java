package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker image of Google Play services' map renderer, which can't run here. It
 * names the drawable resource; nothing is drawn.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
