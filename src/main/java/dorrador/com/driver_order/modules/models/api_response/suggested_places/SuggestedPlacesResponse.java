/*
 * Carries the list of suggested locations from the server's "locations" key, exposed through a
 * getter and setter on top of CoreResponse.
 */
package dorrador.com.driver_order.modules.models.api_response.suggested_places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import dorrador.com.driver_order.modules.base.CoreResponse;

public class SuggestedPlacesResponse extends CoreResponse {


    /**
     * Null when the key is absent; the getter returns this same list, so changes to it show here.
     */
    @Expose
    @SerializedName("locations")
    private List<SuggestLocation> locations;


    public List<SuggestLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<SuggestLocation> locations) {
        this.locations = locations;
    }
}
