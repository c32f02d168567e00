package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for the entry point of Google Play services' fused location, which can't run here.
 * Its clients hand on to the platform's {@link android.location.LocationManager}.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
