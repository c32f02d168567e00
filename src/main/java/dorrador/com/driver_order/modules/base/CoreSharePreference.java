/*
 * Stores and reads values in named SharedPreferences files: keyCacheData picks the file and key
 * picks the entry. Objects are turned into JSON text by Gson before being stored, and strings are
 * stored as given, so both end up as string entries. getCachedDataObject reads them back as raw
 * text, and the caller parses it. Each operation has an Activity overload and a Context overload
 * that do the same work. A null Activity or Context turns a write into a no-op and makes a read
 * return null.
 */
package dorrador.com.driver_order.modules.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CoreSharePreference {
    /**
     * Gson writes the object's fields as JSON, e.g. an object with a price field of 5.0 becomes
     * {"price":5.0}. apply() queues the disk write and returns without waiting for it.
     */
    public static void cacheDataObject(Object object, String keyCacheData, String key, Activity mActivity) {
        if (mActivity != null) {
            SharedPreferences prefs = mActivity.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(object);
            editor.putString(key, json);
            editor.apply();
        }
    }

    public static void cacheDataObject(Object object, String keyCacheData, String key, Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(object);
            editor.putString(key, json);
            editor.apply();
        }
    }

    /**
     * Stores the string itself, with no JSON encoding, so a reader gets back exactly this text.
     */
    public static void cacheDataString(String object, String keyCacheData, String key, Activity mActivity) {
        if (mActivity != null) {
            SharedPreferences prefs = mActivity.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, object);
            editor.apply();
        }
    }

    public static void cacheDataString(String object, String keyCacheData, String key, Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, object);
            editor.apply();
        }
    }

    /**
     * Returns null both when mActivity is null and when the key is absent, so a caller cannot tell
     * the two apart. Text stored by cacheDataObject still has to be parsed with Gson into the
     * right type.
     */
    public static String getCachedDataObject(String keyCacheData, String key, Activity mActivity) {
        String json = null;
        if (mActivity != null) {
            SharedPreferences prefs = mActivity.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
            json = prefs.getString(key, null);
        }
        return json;
    }

    public static String getCachedDataObject(String keyCacheData, String key, Context context) {
        String json = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
            json = prefs.getString(key, null);
        }
        return json;
    }

    public static void clearShareReferences(String keyCacheData, Activity mActivity) {
        SharedPreferences prefs = mActivity.getSharedPreferences(keyCacheData, Context.MODE_PRIVATE);
        // Removes every entry in this one named file and leaves other files alone. commit() writes
        // synchronously, unlike the apply() calls above, so the file is already empty on disk when
        // this returns.
        prefs.edit().clear().commit();
    }
}
