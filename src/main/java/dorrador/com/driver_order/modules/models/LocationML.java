package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point sent in a booking request (pick_up, drop_off) or returned by the GPS call (location).
 */
public class LocationML {

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lon")
    private double lon;

    /**
     * Server time of the fix in Unix seconds.
     */
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
