/*
 * Reply model filled by Gson with a code, a free_trips count and a balance, all stored as ints,
 * unlike the double balance in PromotionData.
 */
package dorrador.com.driver_order.modules.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("free_trips")
    @Expose
    private int freeTrips;
    @SerializedName("balance")
    @Expose
    private int balance;

    public int getCode() {
        return code;
    }

    /**
     * The Integer setters unbox their argument, so passing null throws NullPointerException.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getFreeTrips() {
        return freeTrips;
    }

    public void setFreeTrips(Integer freeTrips) {
        this.freeTrips = freeTrips;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}
