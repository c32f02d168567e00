/*
 * Fare calculation result from the server, covering route image path, distance, addresses, trip
 * start and end, road fee, fare, discount, price and payment method. It also carries two drop-off
 * coordinates that are set locally. Static helpers cache the whole object in preferences, read it
 * back with Gson, check whether a cached copy exists and clear it. All four helpers share one
 * store name and key, so they must change together.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class CalculateResponse extends CoreResponse {

    /**
     * These two coordinates have no JSON mapping, so a server response never fills them; callers
     * set them before caching.
     */
    private double lastLatDropoff;
    private double lastLonDropoff;

    @Expose
    @SerializedName("routing_image_path")
    private String imgPath;

    @Expose
    @SerializedName("distance")
    private double distance;

    @Expose
    @SerializedName("pickup_address")
    private String pickupAddress;

    @Expose
    @SerializedName("dropoff_address")
    private String dropoff_address;

    @Expose
    @SerializedName("start_trip")
    private long timeStart;

    @Expose
    @SerializedName("end_trip")
    private long timeEnd;

    @Expose
    @SerializedName("road_fee")
    private double roadFee;

    @Expose
    @SerializedName("trip_fare")
    private double tripFare;

    @Expose
    @SerializedName("discount")
    private double discount;


    @Expose
    @SerializedName("price")
    private double price;

    /**
     * The payment method is kept as a double although its setter takes an int, so an int such as 2
     * is stored as 2.0.
     */
    @Expose
    @SerializedName("payment_method")
    private double method;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDropoff_address() {
        return dropoff_address;
    }

    public void setDropoff_address(String dropoff_address) {
        this.dropoff_address = dropoff_address;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public double getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(double roadFee) {
        this.roadFee = roadFee;
    }

    public double getTripFare() {
        return tripFare;
    }

    /**
     * Takes an int, so a fractional fare cannot be set through this setter even though the field
     * and getter are double; the same holds for setDiscount and setMethod.
     */
    public void setTripFare(int tripFare) {
        this.tripFare = tripFare;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public double getLastLatDropoff() {
        return lastLatDropoff;
    }

    public void setLastLatDropoff(double lastLatDropoff) {
        this.lastLatDropoff = lastLatDropoff;
    }

    public double getLastLonDropoff() {
        return lastLonDropoff;
    }

    public void setLastLonDropoff(double lastLonDropoff) {
        this.lastLonDropoff = lastLonDropoff;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public static void saveCalculateResponse(CalculateResponse data, Activity activity) {

        CoreSharePreference.cacheDataObject(data, "REF_CALCULATED_CASH_RESPONSE", "KEY_CALCULATED_CASH_RESPONSE", activity);

    }

    public static CalculateResponse getCalculateResponse(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CALCULATED_CASH_RESPONSE", "KEY_CALCULATED_CASH_RESPONSE", activity);

        if (json != null) {
            Gson gson = new Gson();
            CalculateResponse dataObj = gson.fromJson(json, CalculateResponse.class);
            if (dataObj != null) {
                return dataObj;
            }
        }
        return null;
    }

    /**
     * Only checks that a cached string exists; it does not parse it, so this can return true even
     * when getCalculateResponse would fail on malformed JSON.
     */
    public static boolean isCalculateResponse(Activity activity) {

        String json = CoreSharePreference.getCachedDataObject("REF_CALCULATED_CASH_RESPONSE", "KEY_CALCULATED_CASH_RESPONSE", activity);

        if (json != null) {
            return true;
        } else return false;
    }


    /**
     * Passes only the store name, not the key, to CoreSharePreference.clearShareReferences.
     */
    public static void clearCalculateResponse(Activity activity) {

        CoreSharePreference.clearShareReferences("REF_CALCULATED_CASH_RESPONSE", activity);
    }
}
