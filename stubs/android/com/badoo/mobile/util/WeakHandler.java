package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for Badoo's WeakHandler, which no registry here serves: posts runnables to the main
 * thread through a platform {@link Handler}.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /** Drops the pending runnables posted with the token; a null token drops them all. */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
