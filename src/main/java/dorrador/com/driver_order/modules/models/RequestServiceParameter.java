/*
 * Request body for a service request: pickup and optional drop-off locations, a payment method
 * code, a two-way flag and a time, each mapped to a snake_case JSON name.
 */
package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestServiceParameter {


    @Expose
    @SerializedName("payment_method")
    private int paymentMethod;

    @Expose
    @SerializedName("pick_up")
    private LocationML pickUp;

    @Expose
    @SerializedName("drop_off")
    private LocationML dropOff;

    @Expose
    @SerializedName("is_twoway")
    private int isTwoWay;

    /**
     * Neither constructor sets time, so it keeps its default of 0.
     */
    @Expose
    @SerializedName("time")
    private long time;

    public RequestServiceParameter(LocationML pickUp, LocationML dropOff, int paymentMethod, int isTwoWay) {

        this.pickUp = pickUp;
        this.dropOff = dropOff;
        this.isTwoWay = isTwoWay;
        this.paymentMethod = paymentMethod;

    }

    /**
     * Pickup-only form: dropOff stays null and isTwoWay stays 0.
     */
    public RequestServiceParameter(LocationML pickUp, int paymentMethod) {

        this.pickUp = pickUp;
        this.paymentMethod = paymentMethod;
    }
}
