package com.google.android.gms.maps;

/**
 * Stand-in for the map-ready callback of Google Play services' map renderer, which can't run
 * here. {@link MapFragment#getMapAsync} calls it once the fragment's view exists.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
