/*
 * Sends an offline-mode request with an integer type through ApiManager's sendOfflineMode call and
 * reports to an ISendOfflineModeApi listener. Besides the shared BaseConstant codes, two local
 * codes (201 and 202) have their own callbacks, so the listener can tell a busy driver from a busy
 * car. The connectivity check, IO-thread request and main-thread delivery follow the same pattern
 * as the other API classes here. Exceptions thrown by listener methods inside the subscriber are
 * caught and discarded.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.SendOfflineResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class SendOfflineModeApi {
    /**
     * Result code 202 selects onSendOfflineModeApiCarIsBusy.
     */
    private static final int CAR_BUSY = 202;
    /**
     * Result code 201 selects onSendOfflineModeApiDriverIsBusy. It is checked before CAR_BUSY,
     * though the two values differ, so order does not change the result.
     */
    private static final int DRIVER_BUSY = 201;
    
    /**
     * Four call-specific callbacks: success, generic failure, and the two busy cases. The rest
     * comes from CoreListener.
     */
    public interface ISendOfflineModeApi extends CoreListener {
        /**
         * Receives the whole SendOfflineResponse, only when its code equals API_OK.
         */
        void onISendOfflineModeApiSuccess(SendOfflineResponse onlineDisconnectResponse) throws Exception;
        
        /**
         * Gets the Throwable text on a transport error, or the localized
         * api_send_offline_mode_fail text for API_FAIL.
         */
        void onISendOfflineModeApiFailed(String message) throws Exception;
        
        /**
         * Receives the localized api_send_offline_mode_Car_is_busy text when the code is 202.
         */
        void onSendOfflineModeApiCarIsBusy(String message) throws Exception;
        
        /**
         * Receives the localized api_send_offline_mode_driver_is_busy text when the code is 201.
         */
        void onSendOfflineModeApiDriverIsBusy(String message) throws Exception;
    }
    
    /**
     * type is forwarded unchanged to sendOfflineMode. No range check is made on it here.
     */
    public static void sendOfflineMode(final Activity activity, Map<String, String> headers,
                                       final ISendOfflineModeApi listener, int type) throws Exception {
        // A false connectivity result means no request is sent, and only onNetworkError fires.
        if (ApiManager.isNetworkConnected(activity)) {
            // The request runs on Schedulers.io(), and each subscriber method runs on the Android
            // main thread.
            ApiManager
                    .getApiListener(headers)
                    .sendOfflineMode(type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SendOfflineResponse>() {
                        // After a normal onNext this refreshes the state view again. RxJava does
                        // not call it after onError.
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                        }
        
                        @Override
                        public void onError(Throwable e) {
                            // Both calls share one try. If onISendOfflineModeApiFailed throws, the
                            // refresh is skipped and the exception is dropped.
                            try {
                                listener.onISendOfflineModeApiFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            
                            }
                        }
        
                        @Override
                        public void onNext(SendOfflineResponse onlineDisconnectResponse) {
                            // Refreshing first, in its own try, keeps a failing refresh from
                            // blocking the code dispatch below.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                            // A null body goes to onDataServerError(null) without any code
                            // comparison.
                            if (onlineDisconnectResponse != null) {
                                // Branch order is OK, API_FAIL, 201, 202, login expiry, data
                                // error, then the catch-all. The first equal value wins.
                                if (onlineDisconnectResponse.getCode() == API_OK) {
                                    try {
                                        listener.onISendOfflineModeApiSuccess(onlineDisconnectResponse);
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (onlineDisconnectResponse.getCode() == API_FAIL) {
                                    // The failure text is read from the activity's resources at
                                    // the moment the response arrives.
                                    try {
                                        listener.onISendOfflineModeApiFailed(activity.getResources().getString(R.string
                                                .api_send_offline_mode_fail));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (onlineDisconnectResponse.getCode() == DRIVER_BUSY) {
                                    // For example, a response code of 201 ends here with the
                                    // driver-busy text. A code of 202 moves on to the next branch.
                                    try {
                                        listener.onSendOfflineModeApiDriverIsBusy(activity.getResources().getString(R.string
                                                .api_send_offline_mode_driver_is_busy));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (onlineDisconnectResponse.getCode() == CAR_BUSY) {
                                    // Only an exact 202 reaches this branch.
                                    try {
                                        listener.onSendOfflineModeApiCarIsBusy(activity.getResources().getString(R.string
                                                .api_send_offline_mode_Car_is_busy));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (onlineDisconnectResponse.getCode() == API_LOGIN_EXPIRED) {
                                    // The expired-login case sends no message.
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (onlineDisconnectResponse.getCode() == API_DATA_ERROR) {
                                    // data format error
                                    try {
                                        // Passes txt_data_error with the byte 3 unchanged, as the
                                        // other API classes here do.
                                        listener.onParseDataError(activity.getResources().getString(R.string
                                                .txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    
                                    }
                                } else {
                                    // Codes matching none of the branches are sent as text. For
                                    // example, 203 becomes "203".
                                    try {
                                        listener.onDataServerError(String.valueOf(onlineDisconnectResponse.getCode()));
                                    } catch (Exception e) {
                                    
                                    }
                                }
                            } else {
                                // The null message marks that no response body arrived.
                                try {
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                
                                }
                            }
                        }
                    });
        } else {
            // Runs on the caller's thread outside any try, so exceptions from onNetworkError leave
            // sendOfflineMode.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
