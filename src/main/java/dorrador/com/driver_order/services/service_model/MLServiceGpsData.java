/*
 * Saves and reads back one string through CoreSharePreference under its own preference name and
 * key, which differ from the ones CMDStartService uses, so the two stored values stay apart.
 */
package dorrador.com.driver_order.services.service_model;

import android.content.Context;

import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class MLServiceGpsData {
    public static void saveMLServiceData(String logInfo, Context context) {
        CoreSharePreference.cacheDataString(logInfo, "REF_SERVICE_RESPONSE", "KEY_SERVICE_RESPONSE", context);
    }

    public static String getCachedMLServiceData(Context context) {
        // Hands back whatever getCachedDataObject returns for that name and key, null included.
        String request = CoreSharePreference.getCachedDataObject("REF_SERVICE_RESPONSE", "KEY_SERVICE_RESPONSE", context);

        if (request != null) {
            return request;
        }
        return null;
    }
}
