/*
 * Keeps one latitude/longitude pair and persists it as JSON in a private SharedPreferences file so
 * it survives restarts. The save and load methods must use the same file name and key, or the
 * round trip breaks.
 */
package dorrador.com.driver_order.modules.models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class LastLocation {
    private double lastLat;
    private double lastLon;

    public double getLastLat() {
        return lastLat;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public double getLastLon() {
        return lastLon;
    }

    public void setLastLon(double lastLon) {
        this.lastLon = lastLon;
    }

    /**
     * Returns null when nothing has been saved. Otherwise Gson rebuilds the object from the stored
     * JSON; for example, {"lastLat":10.5,"lastLon":106.7} gives lastLat 10.5.
     */
    public static LastLocation getBaseObjDataCached(Activity activity) {

        SharedPreferences mPrefs = activity.getSharedPreferences("SHARED_PREFS_LAST_LOCATION_CACHED", Context.MODE_PRIVATE);
        String json = mPrefs.getString("KEY_LAST_LOCATION_CACHED", null);

        if (json != null) {
            return new Gson().fromJson(json, LastLocation.class);
        }

        return null;
    }

    public static void saveBaseObjDataCached(LastLocation data, Activity activity) {

        // A null argument writes nothing, so any earlier saved location stays. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        if (data != null) {
            SharedPreferences mPrefs = activity.getSharedPreferences("SHARED_PREFS_LAST_LOCATION_CACHED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("KEY_LAST_LOCATION_CACHED", new Gson().toJson(data)); // Storing string
            editor.apply();
        }

    }
}
