/*
 * Asks the server to verify a phone number through ApiManager and reports the outcome on the
 * caller's listener. With no network connection, it calls onNetworkError and sends nothing. The
 * request runs on the io scheduler, and callbacks are delivered on the Android main thread. onNext
 * refreshes view state and then dispatches on the response code to success, API_FAIL, login
 * expiry, data error or a generic server error. Listener exceptions inside the subscriber are
 * printed and swallowed.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.VerifyResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class VerifyPhoneApi {

    public interface IVerifyPhoneApiResponse extends CoreListener {
        void onVerifyPhoneApiSuccess(VerifyResponse response) throws Exception;

        void onVerifyPhoneApiFail(String error) throws Exception;
    }

    /**
     * The phone string is the only request field, and it is sent unchanged. The method returns
     * right after subscribing, and only the offline branch can throw from it.
     */
    public static void verifyPhone(final Activity activity, Map<String, String> mapHeaders, final IVerifyPhoneApiResponse listener, String phone) throws Exception {
        if (ApiManager.isNetworkConnected(activity)) {
            ApiManager.getApiListener(mapHeaders).verifyPhone(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VerifyResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // A completing stream produces a second refresh after the one in
                                // onNext, so refresh handling must be repeatable.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Errors from the call itself pass their toString text to the
                                // failure callback. If that callback throws, the refresh below
                                // does not run.
                                listener.onVerifyPhoneApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(VerifyResponse response) {
                            try {
                                // Refresh runs first and separately, so a refresh failure never
                                // prevents dispatch.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                // The first matching branch wins, and one callback is made per
                                // non-null reply.
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onVerifyPhoneApiSuccess(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        listener.onVerifyPhoneApiFail(activity.getResources().getString(R.string.str_verify_phone_fail));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_DATA_ERROR) {
                                    try {
                                        // The byte value 3 is forwarded as-is with the data-error
                                        // message.
                                        listener.onParseDataError(activity.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // Unrecognised codes are forwarded as decimal text, so a
                                        // code of 123 becomes "123".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A null response body is reported as a server error with a
                                    // null argument.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // This is called synchronously outside any try, so an exception here propagates from
            // verifyPhone.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }

}
