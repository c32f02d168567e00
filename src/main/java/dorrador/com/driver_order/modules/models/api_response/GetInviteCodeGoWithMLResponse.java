/*
 * Carries an invite code, a share message and a url from the server, each filled by Gson from its
 * JSON key and read or set through plain accessors on top of what CoreResponse holds.
 */
package dorrador.com.driver_order.modules.models.api_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;

public class GetInviteCodeGoWithMLResponse extends CoreResponse {
    /**
     * Gson leaves this field null when the "url" key is missing from the reply.
     */
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("invite_code")
    private String inviteCode;

    @Expose
    @SerializedName("share_message")
    private String shareMessage;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
