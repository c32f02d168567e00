package dorrador.com.driver_order.modules.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to a top-up card: the account balance after the card's value was added, shown as is.
 */
public class ApplyCodeResponse extends CoreResponse {

    /**
     * Whole units of money, so it shows without a decimal part.
     */
    @SerializedName("money")
    @Expose
    private long money;

    public long getMoney() {
        return money;
    }
}
