package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One turn-by-turn instruction of a route, at the point where the manoeuvre starts.
 */
public class Direction {

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lon")
    private double lon;

    /**
     * Turn code (0 = straight on); the screens pick the turn icon from it.
     */
    @Expose
    @SerializedName("direction")
    private int direction;

    /**
     * Length of this step in metres.
     */
    @Expose
    @SerializedName("distance")
    private double distance;

    @Expose
    @SerializedName("description")
    private String description;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getDirection() {
        return direction;
    }

    public double getDistance() {
        return distance;
    }

    public String getDescription() {
        return description;
    }
}
