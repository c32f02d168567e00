/*
 * Callbacks that the host activity implements to receive outside-trip events from the presenter,
 * covering start, cancel, suggestion search, route drawing, clearing, two-way reporting and a
 * missing destination.
 */
package dorrador.com.driver_order.modules.outside_trip;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface FindOutsideTripListener extends CoreListener {
    void onClickStartTripOutside(double desLat, double desLon, String address, int typeTripRide);
    void onClickCancelTripOutside();
    void onRequestSearchSuggestedPlaces(String text);
    void onRefreshDisplayFindingSuggestedPlace(boolean isSuccess);
    void onDrawPathAfterChooseSuggestedPlace(double desLat, double desLon, String address);
    void onClickClear();
    void onClickReport2Ways(double dropoffLat, double dropoffLon, String dropoffAdd, String bookingId);
    void onMissingTwoWay();
}
