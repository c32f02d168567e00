/*
 * Passes the fragment's user actions to the host activity through FindOutsideTripListener, without
 * holding any state besides that listener. Each method checks that the listener is set and
 * forwards its arguments unchanged, sometimes to a callback with a different name. If the listener
 * is unset, every call is silently ignored.
 */
package dorrador.com.driver_order.modules.outside_trip;

import android.app.Activity;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class FindOutsideTripPresenter extends CorePresenter {
    /**
     * listener trip
     */
    private FindOutsideTripListener listener;

    public FindOutsideTripListener getListener() {
        return listener;
    }

    public void setListener(Activity activity) {
        // A plain cast: an activity that does not implement FindOutsideTripListener throws
        // ClassCastException here, and a null activity leaves the listener null.
        this.listener = (FindOutsideTripListener) activity;
    }

    public void onClickBack() {
        if (getListener() != null) {
            getListener().onClickCancelTripOutside();
        }
    }

    /**
     * isTwoWay arrives from the fragment as 1 or 0, or as 0 in the no-location fallback, and is
     * passed on as typeTripRide.
     */
    public void onClickStartOutsideTrip(double desLat, double desLon, String address, int isTwoWay) {
        if (getListener() != null) {
            getListener().onClickStartTripOutside(desLat, desLon, address, isTwoWay);
        }
    }

    /**
     * Forwarded as onMissingTwoWay; the fragment calls it whenever a required destination field is
     * empty.
     */
    public void onMissingDropoffWhenChosen2Ways() {
        if (getListener() != null) {
            getListener().onMissingTwoWay();
        }
    }

    public void onClickReport2Ways(double desLat, double desLon, String address, String bookingId) {
        if (getListener() != null) {
            getListener().onClickReport2Ways(desLat, desLon, address, bookingId);
        }
    }

    public void onDrawPathAfterChooseSuggestedPlace(double desLat, double desLon, String address) {
        if (getListener() != null) {
            getListener().onDrawPathAfterChooseSuggestedPlace(desLat, desLon, address);
        }
    }

    /**
     * Receives text already debounced and at least four characters long, as filtered by the
     * fragment.
     */
    public void onFindingSuggestPlaces(String queryEditText) {
        if (getListener() != null) {
            getListener().onRequestSearchSuggestedPlaces(queryEditText);
        }
    }

    /**
     * Clear
     */
    public void setOnclickClear() {
        // Forwarded as onClickClear, after the fragment has already reset its own field, location
        // and address.
        if (getListener() != null)
            getListener().onClickClear();
    }

}
