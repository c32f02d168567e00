package com.velnero.nonet;

import android.content.Context;

/**
 * Entry point of the connection monitor.
 */
public final class NoNet {

    private NoNet() {
    }

    /**
     * Starts building a Monitor that watches the connection until it is stopped. The snackbar and
     * banner options need an Activity as context.
     */
    public static Monitor.Builder monitor(Context context) {
        return new Monitor.Builder(new Monitor(context));
    }
}
