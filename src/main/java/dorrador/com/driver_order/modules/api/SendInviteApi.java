/*
 * Submits a code string through ApiManager's sendInvite call and tells an ISendInviteApiResponse
 * listener how it went. A connectivity check comes first. When offline, onNetworkError is called
 * and no request is made. Otherwise the request runs on Schedulers.io() and the subscriber runs on
 * the main thread. Each onNext refreshes the state view and then maps the response code onto a
 * single listener callback.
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

public class SendInviteApi {
    /**
     * Invite-specific callbacks. The state-refresh, network, login and error callbacks are
     * inherited from CoreListener.
     */
    public interface ISendInviteApiResponse extends CoreListener {
        void onSendInviteApiSuccess(CoreResponse coreResponse) throws Exception;
        
        /**
         * Called with the Throwable text on a transport error, or with localized
         * str_send_invite_failed text when the server returns API_FAIL.
         */
        void onSendInviteApiFail(String message) throws Exception;
    }
    
    /**
     * code is forwarded to sendInvite as given. The client is built from headers.
     */
    public static void sendInvite(final Activity activity, Map<String, String> headers,
                                  final ISendInviteApiResponse listener, String code) throws Exception {
        // An offline device goes straight to the else branch, and nothing is subscribed.
        if (ApiManager.isNetworkConnected(activity)) {
            // Network I/O happens on Schedulers.io(). Observing on the main thread lets the
            // listener touch the UI in every callback.
            ApiManager
                    .getApiListener(headers)
                    .sendInvite(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        // Runs after onNext on normal completion, so a successful invite refreshes
                        // the state view twice.
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                        }
        
                        @Override
                        public void onError(Throwable e) {
                            // The failure is reported before the refresh. An exception from
                            // onSendInviteApiFail skips the refresh and is swallowed.
                            try {
                                listener.onSendInviteApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            
                            }
                        }
        
                        @Override
                        public void onNext(CoreResponse sendInviteResponse) {
                            // The refresh is isolated in its own try ahead of the branching, so
                            // the result is still delivered if it throws.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
            
                            // If the body is null, no code is read and onDataServerError(null) is
                            // called.
                            if (sendInviteResponse != null) {
                                // Only API_OK passes the response itself to the listener. Other
                                // codes pass a message or a bare signal.
                                if (sendInviteResponse.getCode() == API_OK) {
                                    try {
                                        listener.onSendInviteApiSuccess(sendInviteResponse);
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (sendInviteResponse.getCode() == API_FAIL) {
                                    try {
                                        // The message comes from the activity's resources when the
                                        // callback runs, not when sendInvite is called.
                                        listener.onSendInviteApiFail(activity.getResources().getString(R.string
                                                .str_send_invite_failed));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (sendInviteResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        // No message goes with the expired-login signal.
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (sendInviteResponse.getCode() == API_DATA_ERROR) {
                                    // data format error
                                    try {
                                        // The byte 3 travels unchanged with the txt_data_error
                                        // text.
                                        listener.onParseDataError(activity.getResources().getString(R.string
                                                .txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    
                                    }
                                } else {
                                    try {
                                        // Unmatched codes are sent as decimal text. For example,
                                        // 404, if no constant equals it, arrives as "404".
                                        listener.onDataServerError(String.valueOf(sendInviteResponse.getCode()));
                                    } catch (Exception e) {
                                    
                                    }
                                }
                            } else {
                                try {
                                    // The null message marks that no response body arrived.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                
                                }
                            }
                        }
                    });
        } else {
            // This call is not wrapped in a try, so its exceptions reach the caller of sendInvite.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
