package com.google.android.gms.maps.model;

/**
 * Stand-in for the marker image factory of Google Play services' map renderer, which can't run
 * here.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** An image from a drawable resource of the app. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
