package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location result of Google Play services' fused location, which can't run
 * here: the fixes of one update, oldest first.
 */
public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(new ArrayList<>(locations));
    }

    /** The newest fix, or null if there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
