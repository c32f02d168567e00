/*
 * Stores and reads back one response string through CoreSharePreference under a fixed preference
 * name and key, and classifies socket response text by a literal code prefix. isStartingMLService
 * reports only whether such a stored response exists.
 */
package dorrador.com.driver_order.services.service_model;

import android.content.Context;

import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class CMDStartService {

    public static void saveResponseService(String response, Context context) {
        CoreSharePreference.cacheDataString(response, "REF_ML_SERVICE_RESPONSE", "KEY_ML_SERVICE_RESPONSE", context);
    }

    /**
     * Returns null when nothing is cached.
     */
    public static String getResponseService(Context context) {
        // Reads the same preference name and key that saveResponseService writes, so it returns
        // whatever was last saved there.
        String response = CoreSharePreference.getCachedDataObject("REF_ML_SERVICE_RESPONSE", "KEY_ML_SERVICE_RESPONSE", context);
        if (response != null) {
            return response;
        } else {
            return null;
        }
    }

    public static boolean isTokenExpired(String socketResponse) {
        // Plain substring match: text containing {"code":403 matches, but a space after the colon
        // does not. isValidResponse applies the same rule to 200.
        return socketResponse != null && socketResponse.contains("{\"code\":403");
    }

    public static boolean isValidResponse(String socketResponse) {
        return socketResponse != null && socketResponse.contains("{\"code\":200");
    }

    public static boolean isStartingMLService(Context context) {
        String responseSocket = getResponseService(context);
        return responseSocket != null;
    }
}
