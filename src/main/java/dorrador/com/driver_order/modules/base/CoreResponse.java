package dorrador.com.driver_order.modules.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server reply: the result code that the API wrappers dispatch on (200 success,
 * 400 failure, 403 expired token, 404 data error, others per endpoint) and an optional message.
 */
public class CoreResponse {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
