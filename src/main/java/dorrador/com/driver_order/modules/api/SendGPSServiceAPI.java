package dorrador.com.driver_order.modules.api;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendGPSServiceAPI {
    /**
     * Sends the position and deep unchanged. There is no network check and no listener, and errors
     * are dropped.
     */
    public static void onSendGPSServiceAPI(Map<String, String> headers, double lat, double lng, int deep) throws
            Exception {
        ApiManager
                .getApiListener(headers)
                .getCurrentGPS(lat, lng, deep)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrentGPSResponse>() {
                    @Override
                    public void onCompleted() {
        
                    }
    
                    @Override
                    public void onError(Throwable e) {
        
                    }
    
                    @Override
                    public void onNext(CurrentGPSResponse currentGPSResponse) {
                        // Writes the whole response as JSON at verbose level under the tag "TEST".
                        Log.v("TEST", "onSendGPSServiceAPI: " + new Gson()
                                .toJson(currentGPSResponse));
                        if (currentGPSResponse.getCode() == 403) {
                            
                        }
                    }
                });
    }
}
