/*
 * Carries a promotion's credit balance as a double and its free_trips count as an int, filled by
 * Gson from the matching JSON keys; missing keys leave both at zero.
 */
package dorrador.com.driver_order.modules.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionData {
    @SerializedName("balance")
    @Expose
    private double balance;
    @SerializedName("free_trips")
    @Expose
    private int free_trips;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getFree_trips() {
        return free_trips;
    }

    public void setFree_trips(int free_trips) {
        this.free_trips = free_trips;
    }
}
