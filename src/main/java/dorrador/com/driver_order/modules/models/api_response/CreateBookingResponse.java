/*
 * Booking-creation response that adds four locally set values on top of CoreResponse: search
 * coordinates, a search address and an outside-trip flag. None of them carries a JSON mapping. The
 * static helpers cache the object in preferences, restore it with Gson, report whether a cached
 * copy exists and clear it, always under one store name and key.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.Gson;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class CreateBookingResponse extends CoreResponse {



    private double searchLat;
    private double searchLon;
    private String searchAddress;
    private boolean isOutsideTrip;

    public double getSearchLat() {
        return searchLat;
    }

    public void setSearchLat(double searchLat) {
        this.searchLat = searchLat;
    }

    public double getSearchLon() {
        return searchLon;
    }

    public void setSearchLon(double searchLon) {
        this.searchLon = searchLon;
    }

    public String getSearchAddress() {
        return searchAddress;
    }

    public void setSearchAddress(String searchAddress) {
        this.searchAddress = searchAddress;
    }

    public boolean isOutsideTrip() {
        return isOutsideTrip;
    }

    public void setOutsideTrip(boolean outsideTrip) {
        isOutsideTrip = outsideTrip;
    }


    public static void saveCreateBookingResponse(CreateBookingResponse data, Activity activity) {

        CoreSharePreference.cacheDataObject(data, "REF_CREATE_BOOKING_RESPONSE", "KEY_CREATE_BOOKING_RESPONSE", activity);

    }

    public static CreateBookingResponse getCreateBookingResponse(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CREATE_BOOKING_RESPONSE", "KEY_CREATE_BOOKING_RESPONSE", activity);

        if (json != null) {
            Gson gson = new Gson();
            CreateBookingResponse dataObj = gson.fromJson(json, CreateBookingResponse.class);
            if (dataObj != null) {
                return dataObj;
            }
        }
        return null;
    }

    /**
     * True whenever a string is stored under the key; it does not check that the string parses.
     */
    public static boolean isCreateBooking(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CREATE_BOOKING_RESPONSE", "KEY_CREATE_BOOKING_RESPONSE", activity);

        if (json != null) {
            return true;
        } else return false;
    }


    /**
     * Takes only the store name, not the key.
     */
    public static void clearCreateBookingResponse(Activity activity) {

        CoreSharePreference.clearShareReferences("REF_CREATE_BOOKING_RESPONSE", activity);
    }
}
