/*
 * Holds two nested JSON objects, promotion and account, for Gson to fill by their serialized keys;
 * a key absent from the JSON leaves its field null.
 */
package dorrador.com.driver_order.modules.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataBalance {
    @SerializedName("promotion")
    @Expose
    private PromotionData promotion;
    @SerializedName("account")
    @Expose
    private AccountPaymentData account;

    public PromotionData getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionData promotion) {
        this.promotion = promotion;
    }

    public AccountPaymentData getAccount() {
        return account;
    }

    public void setAccount(AccountPaymentData account) {
        this.account = account;
    }
}
