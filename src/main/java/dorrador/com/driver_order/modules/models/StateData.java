/*
 * Booking-state snapshot that extends Booking with trip progress flags, the two-way flag, payment
 * method, a server timestamp, a trip start time and a trip id, all read from JSON by their
 * snake_case names. One extra field, driverType, has no JSON mapping and is filled in by callers.
 */
package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateData extends Booking {

    @Expose
    @SerializedName("is_twoway")
    private int isTwoWay;

    @Expose
    @SerializedName("is_trip_started")
    private boolean isTripStarted;

    @Expose
    @SerializedName("system_timestamp")
    private long systemTimestamp;

    @Expose
    @SerializedName("is_arrived")
    private boolean isArrived;

    @Expose
    @SerializedName("payment_method")
    private int paymentMethod;

    /**
     * Stored as int while systemTimestamp is long, so a value above Integer.MAX_VALUE (2147483647)
     * cannot be held here.
     */
    @Expose
    @SerializedName("time_start_trip")
    private int timeStartTrip;

     @Expose
     @SerializedName("trip_id")
     private String tripId;


    private int driverType;


    public boolean isArrived() {
        return isArrived;
    }

    public void setArrived(boolean arrived) {
        isArrived = arrived;
    }

    public int getIsTwoWay() {
        return isTwoWay;
    }

    public void setIsTwoWay(int isTwoWay) {
        this.isTwoWay = isTwoWay;
    }

    public long getSystemTimestamp() {
        return systemTimestamp;
    }

    public void setSystemTimestamp(long systemTimestamp) {
        this.systemTimestamp = systemTimestamp;
    }

    public boolean isTripStarted() {
        return isTripStarted;
    }

    public void setTripStarted(boolean tripStarted) {
        isTripStarted = tripStarted;
    }


    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public int getTimeStartTrip() {
        return timeStartTrip;
    }

    public void setTimeStartTrip(int timeStartTrip) {
        this.timeStartTrip = timeStartTrip;
    }
}
