/*
 * Carries the profile thumbnail url returned after a profile update, filled by Gson from
 * "profile_thumb_url" and left null when that key is absent.
 */
package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

public class UpdateProfileResponse extends CoreResponse {
    @Expose
    @SerializedName("profile_thumb_url")
    private String profileThumbUrl;

    public String getProfileThumbUrl() {
        return profileThumbUrl;
    }

    public void setProfileThumbUrl(String profileThumbUrl) {
        this.profileThumbUrl = profileThumbUrl;
    }
}
