/*
 * Wraps a push notification payload string and caches it raw in preferences under a fixed store
 * and key. No parsing happens on save or load.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.content.Context;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class CachedPushNotification extends CoreResponse {
    private String data;

    public CachedPushNotification(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static void savePushNotificationData(String json, Context context) {

        CoreSharePreference.cacheDataString(json, "REF_PUSH_NOTIFICATION", "KEY_PUSH_NOTIFICATION", context);

    }

    /**
     * Returns the stored string exactly as cached, or null when nothing was saved.
     */
    public static String getPushNotificationData(Context context) {

        String json = CoreSharePreference.getCachedDataObject("REF_PUSH_NOTIFICATION", "KEY_PUSH_NOTIFICATION", context);

        if (json != null) {
            return json;
        }
        return null;
    }


}
