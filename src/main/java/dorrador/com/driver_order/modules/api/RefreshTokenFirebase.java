/*
 * Sends a new device token to the server through ApiManager's refreshTokenFirebase call, together
 * with the fixed platform value "android", and reports back to an IRefreshTokenFirebase listener.
 * The connectivity check, IO-thread request and main-thread callbacks follow the same pattern as
 * the other API classes here. onNext refreshes the state view and then matches the result code
 * against the BaseConstant values. Exceptions thrown by listener methods inside the subscriber are
 * caught and discarded without logging.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.base.CoreResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class RefreshTokenFirebase {
    /**
     * Success and failure callbacks for the token update. The common callbacks are inherited from
     * CoreListener.
     */
    public interface IRefreshTokenFirebase extends CoreListener {
        void onRefreshTokenFirebaseSuccess(CoreResponse coreResponse) throws Exception;
        
        /**
         * In this class it is called only from onError, with the Throwable's toString text.
         */
        void onRefreshTokenFirebaseFail(String message) throws Exception;
    }
    
    /**
     * newDeviceToken is forwarded as given. The caller supplies the headers used to build the API
     * client.
     */
    public static void refreshTokenFirebase(final Activity activity,
                                            Map<String, String> headers,
                                            final IRefreshTokenFirebase listener,
                                            String newDeviceToken) throws Exception {
        if (ApiManager.isNetworkConnected(activity)) {
            // The literal "android" is sent as the second argument on every call.
            ApiManager
                    .getApiListener(headers)
                    .refreshTokenFirebase(newDeviceToken, "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        // Completion refreshes the state view. On a successful call this is the
                        // second refresh, after the one in onNext.
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                        }
    
                        @Override
                        public void onError(Throwable e) {
                            // The failure callback runs first. If it throws, the refresh after it
                            // is skipped and the exception is swallowed.
                            try {
                                listener.onRefreshTokenFirebaseFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                            
                            }
                        }
    
                        @Override
                        public void onNext(CoreResponse coreResponse) {
                            try {
                                // Refreshing first means the view is updated whatever code
                                // arrives, including a null response.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                            
                            // A null response is reported through onDataServerError(null) rather
                            // than being ignored.
                            if (coreResponse != null) {
                                // The checks run in order, and the first constant equal to the
                                // code decides the branch.
                                if (coreResponse.getCode() == API_OK) {
                                    try {
                                        listener.onRefreshTokenFirebaseSuccess(coreResponse);
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (coreResponse.getCode() == API_FAIL) {
    
                                } else if (coreResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        // Delivered without a message, so the listener decides how
                                        // to handle the expired login.
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (coreResponse.getCode() == API_DATA_ERROR) {
                                    // data format error
                                    try {
                                        // The data-error text is loaded from activity, so activity
                                        // is used after the request completes.
                                        listener.onParseDataError(activity.getResources().getString(R.string
                                                .txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    
                                    }
                                } else {
                                    try {
                                        // Any unmatched code is sent as text. For example, 999
                                        // becomes "999".
                                        listener.onDataServerError(String.valueOf(coreResponse.getCode()));
                                    } catch (Exception e) {
                                    
                                    }
                                }
                            } else {
                                try {
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                
                                }
                            }
                        }
                    });
        } else {
            // Reached only when offline. It is unguarded, so an exception from it propagates to
            // the caller.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
