package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to a forgot-password request: the id of the account, sent back with the code and the new
 * password.
 */
public class ForgotResponse extends CoreResponse {

    @Expose
    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
