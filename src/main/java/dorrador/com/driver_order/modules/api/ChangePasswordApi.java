/*
 * Sends a password change request and reports the outcome to a listener on the Android main
 * thread. The refresh callback always runs before the response code is examined. Code 19001 and
 * API_FAIL each map to their own localized fail message. Login-expired and data-error codes go to
 * the shared CoreListener callbacks, and anything else becomes a server error carrying the code.
 * Without connectivity, only onNetworkError fires and no request is sent.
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

public class ChangePasswordApi {
    /**
     * Returns immediately; the passwords are sent as given, and results arrive later via the
     * listener.
     */
    public static void changePassword(Activity context, Map<String,String> headers, final IChangePasswordApiResponse listener, String currentPwd, String newPwd) throws Exception{
        // Position 0 holds the message for body code 19001, the only server code with a dedicated
        // text here.
        final int[] errorMessage = {
                R.string.txt_error_change_pwd_19001, //1
        };
        if (ApiManager.isNetworkConnected(context)) {
            // Arguments go to changePass as new password first, then current password, the reverse
            // of this method's parameter order. Keep them aligned if either signature changes.
            ApiManager.getApiListener(headers)
                    .changePass(newPwd, currentPwd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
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
                            try {
                                // Reports the exception text directly. The refresh is skipped if
                                // this callback throws, since both calls share one try.
                                listener.onChangePasswordApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(CoreResponse response) {
                            try {
                                // Runs before the null check so the view is refreshed even for a
                                // null body.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {//200
                                // The body's code decides the outcome; the HTTP notes beside the
                                // branches show which status each constant stands for.
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onChangePasswordApiSuccess(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //bad request >> 400
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL yields the default change-password error string
                                        // rather than any server text.
                                        listener.onChangePasswordApiFail(context.getResources().getString(R.string.txt_error_change_pwd_default));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //403
                                } else if (response.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //404
                                } else if (response.getCode() == API_DATA_ERROR) {
                                    try {
                                        listener.onParseDataError(context.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 19001) {
                                    // Code 19001 → errorMessage[0] → txt_error_change_pwd_19001.
                                    try {
                                        listener.onChangePasswordApiFail(context.getResources().getString(errorMessage[0]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //all code error else
                                } else {
                                    try {
                                        // Codes not matched above reach the listener as decimal
                                        // text, e.g. 19002 becomes "19002".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A null body has no code, so the server-error callback
                                    // receives null.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        } else {
            // Not inside a try, so exceptions from the listener leave this method.
            listener.onNetworkError(context.getResources().getString(R.string.txt_network_error));
        }
    }

    /**
     * Password-specific callbacks layered on CoreListener; success receives the bare CoreResponse.
     */
    public interface IChangePasswordApiResponse extends CoreListener {
        void onChangePasswordApiSuccess(CoreResponse response)throws Exception;
        void onChangePasswordApiFail(String errorMessage)throws Exception;
    }
}
