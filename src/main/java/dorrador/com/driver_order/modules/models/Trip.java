package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the trip history. The addresses and the order name are shown after an isEmpty()
 * check, so the server sends "" rather than null for a missing value.
 */
public class Trip {

    /**
     * Unix seconds.
     */
    @Expose
    @SerializedName("date")
    private long date;

    /**
     * Display text of the trip's status.
     */
    @Expose
    @SerializedName("status_trip")
    private String statusTrip;

    @Expose
    @SerializedName("cash")
    private double doubleCash;

    /**
     * Booking state code; 10, 13 and 14 are trips that ended with a fare.
     */
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Whole seconds.
     */
    @Expose
    @SerializedName("duration")
    private int duration;

    @Expose
    @SerializedName("pickup_address")
    private String pickupAddress;

    @Expose
    @SerializedName("dropoff_address")
    private String dropoffAddress;

    @Expose
    @SerializedName("order_name")
    private String orderName;

    public long getDate() {
        return date;
    }

    public String getStatusTrip() {
        return statusTrip;
    }

    public double getDoubleCash() {
        return doubleCash;
    }

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public String getOrderName() {
        return orderName;
    }
}
