package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

/**
 * The driver's profile as the server holds it. The phone is read with contains() without a null
 * check, so the server always sends it.
 */
public class ProfileResponse extends CoreResponse {

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("first_name")
    private String firstname;

    @Expose
    @SerializedName("last_name")
    private String lastname;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("fullname")
    private String fullname;

    /**
     * URL of the avatar image.
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;

    public String getPhone() {
        return phone;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }

    public String getAvatar() {
        return avatar;
    }

    public static void saveProfileResponse(ProfileResponse data, Activity activity) {
        CoreSharePreference.cacheDataObject(data, "REF_PROFILE_RESPONSE", "KEY_PROFILE_RESPONSE", activity);
    }
}
