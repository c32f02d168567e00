/*
 * Persists a single long value in preferences as its decimal string and reads it back, falling
 * back to 0.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.content.Context;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;

public class CachedDeltaGPS extends CoreResponse {

    public CachedDeltaGPS() {
    }

    public static void saveDeltaGPS(long delta, Context context) {

        CoreSharePreference.cacheDataString(String.valueOf(delta), "REF_DELTA_GPS", "KEY_DELTA_GPS", context);

    }

    /**
     * Returns 0 when nothing is stored. Otherwise the string is parsed, so saving 1500 stores
     * "1500" and returns 1500; a non-numeric stored string makes Long.parseLong throw
     * NumberFormatException.
     */
    public static long getDeltaGPS(Context context) {

        String json = CoreSharePreference.getCachedDataObject("REF_DELTA_GPS", "KEY_DELTA_GPS", context);

        if (json != null) {
            long dataObj = Long.parseLong(json);
            if (dataObj != 0) {
                return dataObj;
            }
        }
        return 0;
    }

}
