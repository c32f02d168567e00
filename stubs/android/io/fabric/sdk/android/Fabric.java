package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the host of Crashlytics, which is not served here. It starts no kit and
 * sends nothing.
 */
public class Fabric {
    /** A reporting kit that Fabric starts. */
    public static class Kit {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
