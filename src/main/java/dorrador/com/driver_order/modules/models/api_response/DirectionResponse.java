/*
 * Holds a directions reply from the server: a Result plus an estimated total price and distance,
 * filled by Gson from the JSON keys named on each field. The static helpers keep at most one
 * instance in shared preferences under the fixed name "REF_DIRECTION_RESPONSE" and key
 * "KEY_DIRECTION_RESPONSE". Save stores it there, get parses the cached string back with Gson, the
 * presence check only tests for a cached string, and clear drops the whole preference name.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;
import dorrador.com.driver_order.modules.models.Result;

public class DirectionResponse extends CoreResponse {

    @Expose
    @SerializedName("result")
    Result result;

    /**
     * The JSON key is "estimate_price" while the field is estimatePriceTotal, so renaming the
     * field is safe but renaming the key breaks parsing; an absent key leaves 0.0.
     */
    @Expose
    @SerializedName("estimate_price")
    double estimatePriceTotal;

    @Expose
    @SerializedName("estimate_distance")
    double distanceTotal;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public double getDistanceTotal() {
        return distanceTotal;
    }

    public void setDistanceTotal(double distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    public double getEstimatePriceTotal() {
        return estimatePriceTotal;
    }

    public void setEstimatePriceTotal(double estimatePriceTotal) {
        this.estimatePriceTotal = estimatePriceTotal;
    }

    public static void saveDirectionResponse(DirectionResponse data, Activity activity) {
        CoreSharePreference.cacheDataObject(data, "REF_DIRECTION_RESPONSE", "KEY_DIRECTION_RESPONSE", activity);
    }

    public static DirectionResponse getDirectionResponse(Activity activity) {
        String json = CoreSharePreference.getCachedDataObject("REF_DIRECTION_RESPONSE", "KEY_DIRECTION_RESPONSE", activity);
        // Returns null when nothing is cached; otherwise Gson builds a new object, so later
        // changes to it are not stored until it is saved again.
        return json != null ? new Gson().fromJson(json, DirectionResponse.class) : null;
    }

    public static boolean isDirectionResponse(Activity activity) {
        return CoreSharePreference.getCachedDataObject("REF_DIRECTION_RESPONSE", "KEY_DIRECTION_RESPONSE", activity) != null;
    }

    public static void clearDirectionResponse(Activity activity) {
        // Only the preference name is passed, not the key.
        CoreSharePreference.clearShareReferences("REF_DIRECTION_RESPONSE", activity);
    }

}
