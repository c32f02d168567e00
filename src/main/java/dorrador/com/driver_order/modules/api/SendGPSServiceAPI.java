/*
 * Sends a latitude, longitude and heading through ApiManager's getCurrentGPS call on an IO thread
 * and handles the CurrentGPSResponse on the main thread. Each response is logged, rebuilt as a
 * JSON string, and stored through CMDStartService.saveResponseService with the given Context. A
 * response whose code equals API_OK is also published on the default EventBus. Unlike the
 * Activity-based classes here, it takes any Context and reports to no listener interface.
 */
package dorrador.com.driver_order.modules.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;
import dorrador.com.driver_order.services.service_model.CMDStartService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class SendGPSServiceAPI {
    /**
     * Sends the position and heading unchanged. There is no network check and no listener, and errors
     * are dropped. The answer is cached for MainActivity.checkMLService, with "code" first so that
     * the substring tests of CMDStartService match, and a 200 is posted to executeGPSSuccess.
     */
    public static void onSendGPSServiceAPI(final Context context, Map<String, String> headers, double lat, double lng, int heading) throws
            Exception {
        // The headers build the client through ApiManager.getApiListener. Subscribing starts the
        // request immediately.
        ApiManager
                .getApiListener(headers)
                .getCurrentGPS(lat, lng, heading)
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
                        // Every response is written to the verbose log under the tag "TEST" as
                        // Gson JSON, before any code check.
                        Log.v("TEST", "onSendGPSServiceAPI: " + new Gson()
                                .toJson(currentGPSResponse));
                        // A fresh JsonObject receives "code" before anything else. Gson's
                        // JsonObject keeps insertion order, and re-adding an existing key replaces
                        // its value without moving it, so "code" stays the first key.
                        JsonObject json = new JsonObject();
                        json.addProperty("code", currentGPSResponse.getCode());
                        // Copies each top-level member of the response's Gson tree. Nested objects
                        // come across whole as JsonElements.
                        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(currentGPSResponse).getAsJsonObject().entrySet()) {
                            json.add(entry.getKey(), entry.getValue());
                        }
                        // The stored value is the compact JSON text of the rebuilt object, saved
                        // for every response whatever its code.
                        CMDStartService.saveResponseService(json.toString(), context);
                        // Only API_OK posts the response object. EventBus delivers it to
                        // subscribers of CurrentGPSResponse on the main thread that called post.
                        if (currentGPSResponse.getCode() == API_OK) {
                            EventBus.getDefault().post(currentGPSResponse);
                        }
                        if (currentGPSResponse.getCode() == API_LOGIN_EXPIRED) {
                            
                        }
                    }
                });
    }
}
