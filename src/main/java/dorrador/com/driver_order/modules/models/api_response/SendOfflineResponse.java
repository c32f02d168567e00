package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to an online/offline switch.
 */
public class SendOfflineResponse extends CoreResponse {

    /**
     * The driver's mode as the server now holds it: 0 offline, anything else online.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
