package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to accepting an order: the rider's phone, name and note, copied into the booking.
 */
public class AcceptResponse extends CoreResponse {

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("note")
    private String note;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }
}
