package dorrador.com.driver_order.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import dorrador.com.driver_order.modules.api.SendGPSServiceAPI;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.services.service_model.MLServiceGpsData;

/**
 * Reports the driver's position to the server while it runs. Started by
 * CoreActivity.initLocationService and stopped by every CoreActivity.
 * <p>
 * Every UPDATE_INTERVAL_IN_MILLISECONDS it reads the request that MainActivity keeps in
 * MLServiceGpsData (" getCurrentGPS?lat=..&lon=..&heading=..&token=..") and sends its position and
 * heading with the token of the cached login through SendGPSServiceAPI, which caches the answer
 * in CMDStartService and posts it on EventBus. Nothing is sent before a request is saved or while
 * no driver is logged in.
 */
public class LocationPullService extends Service {
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private Handler handler;
    private final Runnable sendGps = new Runnable() {
        @Override
        public void run() {
            sendLastPosition();
            handler.postDelayed(this, UPDATE_INTERVAL_IN_MILLISECONDS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start restarts the loop instead of running a second one.
        handler.removeCallbacks(sendGps);
        handler.post(sendGps);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sendGps);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendLastPosition() {
        String request = MLServiceGpsData.getCachedMLServiceData(this);
        LoginResponse login = LoginResponse.getCachedLoginResponse(this);
        if (request == null || login == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(request.trim());
            double lat = Double.parseDouble(uri.getQueryParameter("lat"));
            double lon = Double.parseDouble(uri.getQueryParameter("lon"));
            int heading = (int) Double.parseDouble(uri.getQueryParameter("heading"));
            SendGPSServiceAPI.onSendGPSServiceAPI(this, LoginResponse.getAuthHeader(login.getToken()),
                    lat, lon, heading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
