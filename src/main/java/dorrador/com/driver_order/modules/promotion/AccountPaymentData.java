package dorrador.com.driver_order.modules.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver's money account (the "account" object of the balance reply).
 */
public class AccountPaymentData {

    @SerializedName("balance")
    @Expose
    private double balance;

    public double getBalance() {
        return balance;
    }
}
