/*
 * Current working-state response: a nested StateData under "state_data" plus the pickup address,
 * coordinates and trip id of a two-way trip. Static helpers cache the whole response in
 * preferences, reload it with Gson, report whether a cached state exists and clear it, all under
 * one store name and key.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;
import dorrador.com.driver_order.modules.models.StateData;

public class CurrentStateResponse extends CoreResponse {

    /**
     * The nested object is parsed with StateData's own mappings, so its fields come from inside
     * "state_data" rather than from the top level.
     */
    @Expose
    @SerializedName("state_data")
    private StateData stateData;

    @Expose
    @SerializedName("twoway_pickup_address")
    private String pickupAddress;

    @Expose
    @SerializedName("twoway_pickup_lat")
    private double pickupLat;

    @Expose
    @SerializedName("twoway_pickup_lon")
    private double pickupLon;

    /**
     * This two-way trip id is separate from the tripId inside stateData; the two come from
     * different JSON entries and may differ.
     */
    @Expose
    @SerializedName("twoway_trip_id")
    private String tripId;


    public double getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(double pickupLat) {
        this.pickupLat = pickupLat;
    }

    public double getPickupLon() {
        return pickupLon;
    }

    public void setPickupLon(double pickupLon) {
        this.pickupLon = pickupLon;
    }

    public void setStateData(StateData stateData) {
        this.stateData = stateData;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public StateData getStateData() {

        return stateData;
    }


    public static void saveCurrentStateResponse(CurrentStateResponse data, Activity activity) {

        CoreSharePreference.cacheDataObject(data, "REF_CURRENT_STATE_RESPONSE", "KEY_CURRENT_STATE_RESPONSE", activity);

    }

    /**
     * Returns null when nothing is cached; otherwise a default Gson parses the stored JSON,
     * including the nested StateData.
     */
    public static CurrentStateResponse getCurrentStateResponse(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CURRENT_STATE_RESPONSE", "KEY_CURRENT_STATE_RESPONSE", activity);

        if (json != null) {
            Gson gson = new Gson();
            CurrentStateResponse dataObj = gson.fromJson(json, CurrentStateResponse.class);
            if (dataObj != null) {
                return dataObj;
            }
        }
        return null;
    }

    /**
     * Only tests that a cached string exists, so it reports true for any stored value, even one
     * that would not parse.
     */
    public static boolean isCurrentStateWorking(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CURRENT_STATE_RESPONSE", "KEY_CURRENT_STATE_RESPONSE", activity);

        if (json != null) {
            return true;
        } else return false;
    }

    /**
     * Takes only the store name, not the key.
     */
    public static void clearCurrentState(Activity activity) {

        CoreSharePreference.clearShareReferences("REF_CURRENT_STATE_RESPONSE", activity);
    }

}
