/*
 * Response carrying one location, read from the "location" entry on top of the common CoreResponse
 * fields.
 */
package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.models.LocationML;

public class CurrentGPSResponse extends CoreResponse {


    @Expose
    @SerializedName("location")
    LocationML location;

    public LocationML getLocation() {
        return location;
    }

    public void setLocation(LocationML location) {
        this.location = location;
    }

}
