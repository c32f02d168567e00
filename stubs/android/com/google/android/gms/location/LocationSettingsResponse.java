package com.google.android.gms.location;

/**
 * Stand-in for the settings check answer of Google Play services' fused location, which can't
 * run here. {@link SettingsClient} gives one when the settings are satisfied.
 */
public class LocationSettingsResponse {
}
