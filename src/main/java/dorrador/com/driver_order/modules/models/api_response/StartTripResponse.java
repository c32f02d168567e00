package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to starting a trip: the trip's price as the server now estimates it.
 */
public class StartTripResponse extends CoreResponse {

    @Expose
    @SerializedName("price")
    private double price;

    public double getPrice() {
        return price;
    }
}
