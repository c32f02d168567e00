/*
 * Draws routes and markers on a GoogleMap and moves or clears its camera and overlays. Every
 * public method that works on the map first checks it for null and does nothing when it is
 * missing. The marker and camera methods also skip any point with a zero latitude or longitude.
 * Routes are drawn as 4-pixel polylines, green for the current route and grey for the old path,
 * and callClearMapbox removes everything that was added.
 */
package dorrador.com.driver_order.utils;

import android.animation.TypeEvaluator;
import android.app.Activity;
import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import dorrador.com.driver_order.R;

public class MapboxSupport {

    /**
     * Draw route start point to other end of line (Destination)
     */
    public static void onDrawRouteMapbox(GoogleMap mapBoxMap, List<LatLng> lstPoint) {
        if (mapBoxMap != null) {
            // Copies each point into a new array for PolylineOptions.add; a list with zero or one
            // point draws no visible segment.
            LatLng[] latArray = new LatLng[lstPoint.size()];
            for (int position = 0; position < lstPoint.size(); position++) {
                latArray[position] = new LatLng(lstPoint.get(position).latitude, lstPoint.get(position).longitude);
            }
            //draw polyline
            mapBoxMap.addPolyline(new PolylineOptions().add(latArray).color(
                    Color.parseColor("#00a550"))
                    .width(4));
        }
    }

    /**
     * Draw old path route start point to other end of line (Destination)
     */
    public static void onDrawOldPathRouteMapbox(GoogleMap mapBoxMap, List<LatLng> points){
        if (mapBoxMap != null) {
            LatLng[] latArray = new LatLng[points.size()];
            for (int position = 0; position < points.size(); position++) {
                latArray[position] = new LatLng(points.get(position).latitude, points.get(position).longitude);
            }
            //draw polyline
            mapBoxMap.addPolyline(new PolylineOptions().add(latArray).color(
                    Color.parseColor("#aaaaaa"))
                    .width(4));
        }
    }


    /**
     * Animate camera following 2 point
     */
    public static void onAnimateCameraBound(GoogleMap mapBoxMap, LatLng DRIVER_LAT_LNG, LatLng ORIGIN_LAT_LNG, short PADDING) {
        // Any zero coordinate on either point skips the camera move; PADDING is the space in
        // pixels kept around the two points.
        if (mapBoxMap != null && DRIVER_LAT_LNG.latitude != 0 && DRIVER_LAT_LNG.longitude != 0
                && ORIGIN_LAT_LNG.latitude != 0 && ORIGIN_LAT_LNG.longitude != 0) {
            //create bounds
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(DRIVER_LAT_LNG)
                    .include(ORIGIN_LAT_LNG)
                    .build();
            //animate camera
            mapBoxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, PADDING));
        }
    }

    /**
     * Add Marker to show informations
     */
    public static void addMarkerMapbox(GoogleMap mapBoxMap, LatLng latLng, Activity activity, boolean isDesMarker, String name, double time) {
        // Zero coordinates skip the marker; isDesMarker picks the destination icon or the origin
        // icon.
        if (mapBoxMap != null && latLng.latitude != 0 && latLng.longitude != 0) {
            // The snippet is time as text, e.g. 12.5 gives "12.5" and 7 gives "7.0"; Google Maps
            // shows one info window at a time, so showing this one closes any other.
            Marker m = mapBoxMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromResource(isDesMarker ? R.drawable.icon_destinatin :
                                    R.drawable.icon_origin))
                    .title(name)
                    .snippet(String.valueOf(time))
                    .position(latLng)
            );
            //show always info
            m.showInfoWindow();
        }

    }


    public static void forceDisplayAllWindowInfo(final GoogleMap mapboxMa) {
    }


    /**
     * This evaluator can be used to perform type interpolation between two {@link LatLng} points.
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {

        /**
         * Holds the last result; each evaluate call replaces it with a new LatLng.
         */
        private LatLng latLng = null;

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // Blends each coordinate linearly: fraction 0.5 between (10, 20) and (20, 40) gives
            // (15, 30), and fractions 0 and 1 give the start and end values.
            latLng = new LatLng(startValue.latitude
                    + ((endValue.latitude - startValue.latitude) * fraction),
                    startValue.longitude
                            + ((endValue.longitude - startValue.longitude) * fraction));
            return latLng;
        }
    }


    /**
     * Clear all markers and polylines from the map
     */
    public static void callClearMapbox(GoogleMap mapBoxMap) {
        if (mapBoxMap != null) {
            // Removes every marker, polyline and other overlay added to the map.
            mapBoxMap.clear();
        }

    }


}
