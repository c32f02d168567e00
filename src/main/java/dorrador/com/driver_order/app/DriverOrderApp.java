package dorrador.com.driver_order.app;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import dorrador.com.driver_order.modules.models.TwoWayData;

public class DriverOrderApp extends MultiDexApplication {
    public static final String sFlavor_Prod = "production";
    public static final String sEnvironment = "";
    public static TwoWayData twoWayDataMode = new TwoWayData();
    /**
     * sEnvironment is empty, so contains(sFlavor_Prod) is false and the initial URL is returned.
     * The initial URL is the system property driver_order.api when it is set, else the given one.
     */
    public static String getMainApiServer() {
        String server = System.getProperty("driver_order.api", "https://api.taxi-service.example/index.php/driver/");
        if (sEnvironment.contains(sFlavor_Prod)) {
            //product environment
            server = "https://api.taxi-service.example/index.php/driver/";
        }
        return server;
    }
    /**
     * Same environment rule as getMainApiServer, for the rider endpoint.
     */
    public static String getMainApiServerRider() {
        String server = "https://api.taxi-service.example/index.php/rider/";
        if (sEnvironment.contains(sFlavor_Prod)) {
            //product environment
            server = "https://api.taxi-service.example/index.php/rider/";
        }
        return server;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers Crashlytics through Fabric once, at application start.
        Fabric.with(this, new Crashlytics());
    }
}
