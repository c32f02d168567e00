/*
 * Response for an arrival call: the common CoreResponse fields plus one phone number string read
 * from "arrived_phone".
 */
package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

public class ArrivedResponse extends CoreResponse {

    @Expose
    @SerializedName("arrived_phone")
    private String phoneArrived;

    public String getPhoneArrived() {
        return phoneArrived;
    }

    public void setPhoneArrived(String phoneArrived) {
        this.phoneArrived = phoneArrived;
    }
}
