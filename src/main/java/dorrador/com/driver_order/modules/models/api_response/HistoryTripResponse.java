package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.models.Summary;
import dorrador.com.driver_order.modules.models.Trip;

/**
 * One page of the trip history (or of today's trips) with its summaries and the total number of
 * trips. The screens call isEmpty() on both lists without a null check, so the server always sends
 * them, empty when there is nothing.
 */
public class HistoryTripResponse extends CoreResponse {

    @Expose
    @SerializedName("trip")
    private List<Trip> trip;

    @Expose
    @SerializedName("summary")
    private List<Summary> summary;

    @Expose
    @SerializedName("total")
    private int total;

    public List<Trip> getTrip() {
        return trip;
    }

    public List<Summary> getSummary() {
        return summary;
    }

    public int getTotal() {
        return total;
    }
}
