package dorrador.com.driver_order.modules.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to the balance request: the promotion and account balances under "data".
 */
public class BalanceResponse extends CoreResponse {

    @SerializedName("data")
    @Expose
    private DataBalance data;

    public DataBalance getData() {
        return data;
    }
}
