/*
 * Asks the server for an invite message through ApiManager and passes the outcome to an
 * IGetInviteCodeMLApi listener. getInviteCode first checks connectivity. When offline, it calls
 * onNetworkError at once on the caller's thread and sends no request. Otherwise the request runs
 * on an IO thread, and every subscriber callback reaches the listener on the Android main thread.
 * There onNext sorts the response by its result code into the success, failure, expired-login,
 * data-error or generic server-error callback.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.GetInviteCodeGoWithMLResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class GetInviteCodeMLApi {
    /**
     * Success and failure hooks for this call. The CoreListener part supplies the state-refresh,
     * network, login and error callbacks that the subscriber also uses.
     */
    public interface IGetInviteCodeMLApi extends CoreListener {
        /**
         * Receives the whole response, and only when its code equals API_OK.
         */
        void onGetInviteCodeMLApiSuccess(GetInviteCodeGoWithMLResponse getInviteCodeGoWithMLResponse) throws Exception;
        
        /**
         * Gets either the Throwable's toString text from a transport error or the localized
         * str_get_invite_failed text when the server answers API_FAIL.
         */
        void onGetInviteCodeMLApiFail(String message) throws Exception;
    }
    
    /**
     * headers go to ApiManager.getApiListener to build the client. The callbacks keep activity to
     * load localized messages after the request returns.
     */
    public static void getInviteCode(final Activity activity, Map<String, String> headers,
                                     final IGetInviteCodeMLApi listener)
            throws Exception {
        
        // If not connected, no request is made and the else branch reports txt_network_error
        // directly.
        if (ApiManager.isNetworkConnected(activity)) {
            // subscribeOn moves the network work to Schedulers.io(). observeOn delivers onNext,
            // onError and onCompleted on the main thread, so the listener can update views
            // directly.
            ApiManager
                    .getApiListener(headers)
                    .getInviteMessage()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetInviteCodeGoWithMLResponse>() {
                        // Runs when the stream ends normally, which follows onNext. A successful
                        // call therefore refreshes the state view here a second time.
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onError(Throwable e) {
                            // The failure is reported before the refresh. Both calls share one
                            // try, so an exception from onGetInviteCodeMLApiFail skips the
                            // refresh.
                            try {
                                listener.onGetInviteCodeMLApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onNext(GetInviteCodeGoWithMLResponse getInviteCodeGoWithMLResponse) {
                            // The refresh happens first and in its own try, so an exception from
                            // it never stops the code dispatch below.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getInviteCodeGoWithMLResponse != null) {
                                // Codes are tested in order and the first match wins. A code that
                                // matches none of the four constants falls to onDataServerError.
                                if (getInviteCodeGoWithMLResponse.getCode() == API_OK) {
                                    try {
                                        listener.onGetInviteCodeMLApiSuccess(getInviteCodeGoWithMLResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (getInviteCodeGoWithMLResponse.getCode() == API_FAIL) {
                                    try {
                                        listener.onGetInviteCodeMLApiFail(activity.getResources().getString(R.string
                                                .str_get_invite_failed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (getInviteCodeGoWithMLResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (getInviteCodeGoWithMLResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // The byte 3 is passed on unchanged, together with the
                                        // localized txt_data_error text.
                                        listener.onParseDataError(activity.getResources().getString(R.string
                                                .txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // The raw code becomes the message. For example, a code of
                                        // 503 that matches no constant is sent as "503".
                                        listener.onDataServerError(String.valueOf(getInviteCodeGoWithMLResponse
                                                .getCode()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A null response is still reported, as a server error with a
                                    // null message.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // This call is outside any try, so an exception from onNetworkError propagates out of
            // getInviteCode.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
