/*
 * Maps the login reply (token, user id, name, car number, phone, avatar url, timestamp, balance
 * and booking id) and keeps one copy in shared preferences under
 * "REF_LOGIN_RESPONSE"/"KEY_LOGIN_RESPONSE". The update helpers read the cached JSON, parse it
 * with Gson, change one field and save the whole object back. This keeps every other cached field
 * as it was, so a save must happen before any update has an effect. The presence checks read the
 * same cached string, and getAuthHeader turns a token into the header map.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class LoginResponse extends CoreResponse {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("fullname")
    private String fullName;

    @Expose
    @SerializedName("car_number")
    private String carNumber;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("url_avatar")
    private String urlAvatar;

    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Stays 0.0 when the reply has no "balance" key, so zero cannot be told apart from a missing
     * value.
     */
    @Expose
    @SerializedName("balance")
    private double balance;

    /**
     * A null booking id is what hasBookingId reads as "no booking".
     */
    @Expose
    @SerializedName("booking_id")
    private String bookingId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getUrlAvatar() {
        return urlAvatar;
    }

    public void setUrlAvatar(String urlAvatar) {
        this.urlAvatar = urlAvatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Both overloads write to the same name and key; an Activity argument picks this one, any
     * other Context picks the next.
     */
    public static void saveLoginReponse(LoginResponse data, Activity activity) {
        CoreSharePreference.cacheDataObject(data, "REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", activity);
    }

    public static void saveLoginReponse(LoginResponse data, Context context) {
        CoreSharePreference.cacheDataObject(data, "REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", context);
    }

    /**
     * Null when no login is cached; a fresh object is parsed on every call.
     */
    public static LoginResponse getCachedLoginResponse(Activity activity) {
        String json = CoreSharePreference.getCachedDataObject("REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", activity);
        return json != null ? new Gson().fromJson(json, LoginResponse.class) : null;
    }

    public static LoginResponse getCachedLoginResponse(Context context) {
        String json = CoreSharePreference.getCachedDataObject("REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", context);
        return json != null ? new Gson().fromJson(json, LoginResponse.class) : null;
    }

    /**
     * Does nothing when no login is cached. For example, a cached balance of 50 and no booking,
     * updated with "B1", is saved back with balance 50 and booking "B1".
     */
    public static void updateBookingId(Activity activity, String bookingId) {
        String json = CoreSharePreference.getCachedDataObject("REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", activity);
        if (json != null) {
            LoginResponse response = new Gson().fromJson(json, LoginResponse.class);
            if (response != null) {
                response.setBookingId(bookingId);
                saveLoginReponse(response, activity);
            }
        }
    }

    /**
     * Same read, change and save as updateBookingId; the booking id and the other fields are saved
     * back unchanged.
     */
    public static void updateBalance(Activity activity, double _balance) {
        String json = CoreSharePreference.getCachedDataObject("REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", activity);
        if (json != null) {
            LoginResponse response = new Gson().fromJson(json, LoginResponse.class);
            if (response != null) {
                response.setBalance(_balance);
                saveLoginReponse(response, activity);
            }
        }
    }

    public static boolean hasBookingId(Activity activity) {
        String json = CoreSharePreference.getCachedDataObject("REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", activity);
        if (json != null) {
            LoginResponse response = new Gson().fromJson(json, LoginResponse.class);
            // Only null counts as no booking, so an empty string still returns true.
            if (response != null && response.getBookingId() != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Only checks that a cached string exists; the token is neither parsed nor checked.
     */
    public static boolean isLogin(Activity activity) {
        return CoreSharePreference.getCachedDataObject("REF_LOGIN_RESPONSE", "KEY_LOGIN_RESPONSE", activity) != null;
    }

    /**
     * Returns null for a null token, so callers must handle a missing map; otherwise the map holds
     * one "auth" entry set to the token.
     */
    public static Map<String, String> getAuthHeader(String token) {
        Map<String, String> map = null;
        if (token != null) {
            map = new ArrayMap<>();
            map.put("auth", token);
        }
        return map;
    }

    /**
     * Removes the cached login, after which isLogin and hasBookingId return false.
     */
    public static void clearLoginResposne(Activity activity) {
        CoreSharePreference.clearShareReferences("REF_LOGIN_RESPONSE", activity);
    }
}
