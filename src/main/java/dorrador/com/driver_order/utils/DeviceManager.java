package dorrador.com.driver_order.utils;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public class DeviceManager {

    /**
     * Width of the screen in pixels, in its current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
