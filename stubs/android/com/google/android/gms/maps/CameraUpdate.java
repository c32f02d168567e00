package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for a camera move of Google Play services' map renderer, which can't run here: it
 * turns the map's current camera position into the new one. Made by {@link CameraUpdateFactory}.
 */
public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition applyTo(CameraPosition current);
}
