package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for Crashlytics crash reporting, which is not served here. It reports nothing: a
 * logged exception only goes to the device log.
 */
public class Crashlytics extends Fabric.Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
