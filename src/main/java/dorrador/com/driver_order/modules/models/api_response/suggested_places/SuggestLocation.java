package dorrador.com.driver_order.modules.models.api_response.suggested_places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place found for the driver's search text: its short name, full address and position.
 */
public class SuggestLocation {

    @Expose
    @SerializedName("loc_name")
    private String locName;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lon")
    private double lon;

    public String getLocName() {
        return locName;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
