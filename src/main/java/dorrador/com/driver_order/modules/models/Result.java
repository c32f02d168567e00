package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" of a directions reply: the routes found (the app uses the first) and the stops
 * they pass.
 */
public class Result {

    @Expose
    @SerializedName("routes")
    private List<RouteData> routes;

    @Expose
    @SerializedName("waypoints")
    private List<Waypoint> waypoints;

    public List<RouteData> getRoutes() {
        return routes;
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }
}
