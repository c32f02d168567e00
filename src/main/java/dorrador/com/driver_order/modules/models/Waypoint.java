package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of a route (origin first, destination last), named by its address.
 */
public class Waypoint {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
