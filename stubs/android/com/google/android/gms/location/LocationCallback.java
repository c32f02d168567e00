package com.google.android.gms.location;

/**
 * Stand-in for the location callback of Google Play services' fused location, which can't run
 * here. {@link FusedLocationProviderClient} hands it each update.
 */
public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
