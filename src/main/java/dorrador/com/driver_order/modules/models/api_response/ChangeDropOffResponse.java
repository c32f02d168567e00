/*
 * Result of changing a trip's drop-off point. The server supplies estimated time, distance and
 * price, and the new drop-off coordinates and address are set locally. Static helpers save the
 * object to preferences, load it back with Gson, test whether a cached copy exists and clear it.
 * Save, load, test and clear all use the same store name and key, so renaming one breaks the
 * others.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class ChangeDropOffResponse extends CoreResponse {

    /**
     * No JSON mapping on these three fields, so the server never fills them; they hold the chosen
     * location, filled in by callers.
     */
    private double newDropOffLat;
    private double newDropOffLon;
    private String newDropOffAddress;

    @Expose
    @SerializedName("estimate_time")
    private double estimateTime;

    @Expose
    @SerializedName("distance")
    private double distance;

    @Expose
    @SerializedName("price")
    private double price;


    public double getNewDropOffLat() {
        return newDropOffLat;
    }

    public void setNewDropOffLat(double newDropOffLat) {
        this.newDropOffLat = newDropOffLat;
    }

    public double getNewDropOffLon() {
        return newDropOffLon;
    }

    public void setNewDropOffLon(double newDropOffLon) {
        this.newDropOffLon = newDropOffLon;
    }

    public String getNewDropOffAddress() {
        return newDropOffAddress;
    }

    public void setNewDropOffAddress(String newDropOffAddress) {
        this.newDropOffAddress = newDropOffAddress;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(double estimateTime) {
        this.estimateTime = estimateTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }


    public static void saveChangeDropOffResponse(ChangeDropOffResponse data, Activity activity) {

        CoreSharePreference.cacheDataObject(data, "REF_CHANGE_DROPOFF_RESPONSE", "KEY_CHANGE_DROPOFF_RESPONSE", activity);

    }

    /**
     * Returns null when nothing is cached; otherwise the stored JSON is parsed by a default Gson
     * into a new instance.
     */
    public static ChangeDropOffResponse getChangeDropOffResponse(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CHANGE_DROPOFF_RESPONSE", "KEY_CHANGE_DROPOFF_RESPONSE", activity);

        if (json != null) {
            Gson gson = new Gson();
            ChangeDropOffResponse dataObj = gson.fromJson(json, ChangeDropOffResponse.class);
            if (dataObj != null) {
                return dataObj;
            }
        }
        return null;
    }

    /**
     * Presence test only: true whenever any string is stored under the key, without parsing it.
     */
    public static boolean isChangeDropOffResponse(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CHANGE_DROPOFF_RESPONSE", "KEY_CHANGE_DROPOFF_RESPONSE", activity);

        if (json != null) {
            return true;
        } else return false;
    }


    /**
     * Takes only the store name, not the key.
     */
    public static void clearChangeDropOffResponse(Activity activity) {

        CoreSharePreference.clearShareReferences("REF_CHANGE_DROPOFF_RESPONSE", activity);
    }
}
