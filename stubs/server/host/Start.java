/*
 * The start: runs the app in its host here, Robolectric (README gives the command). It does the
 * host's part and no more: starts the backend stand-in and points the app at it, grants the
 * permissions, gives a location fix, launches the manifest's launcher activity, hands the app an
 * FCM token through its messaging service, then prints the screen now showing and saves a PNG of it
 * as target/start.png.
 */
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Where the device is: a street in Ho Chi Minh City. */
    private static final double LAT = 10.7769;
    private static final double LON = 106.7009;

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.start(LAT, LON);
        host.giveToken("fcm-token-" + System.currentTimeMillis());
        host.advance(3000);
        Activity screen = host.current();
        File png = host.screenshot(new File("target/start.png"));
        System.out.println("Backend stand-in: " + host.backend.baseUrl());
        System.out.println("Screen now showing: " + (screen == null ? "none" : screen.getClass().getName()));
        System.out.println("Screenshot: " + png.getAbsolutePath());
        host.stop();
    }
}
