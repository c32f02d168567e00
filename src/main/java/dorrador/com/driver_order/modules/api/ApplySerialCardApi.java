/*
 * Submits a card serial code to the server through the napthe endpoint and reports the result to a
 * listener on the main thread. The refresh callback runs before the result code in the response
 * body is examined. That code selects one of: success, fail, login expired, data error, or a
 * generic server error carrying the code as text. Without a network connection, the request is
 * skipped and onNetworkError is called instead.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.promotion.ApplyCodeResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class ApplySerialCardApi {
    /**
     * Returns immediately; the outcome arrives asynchronously through the listener. The code
     * string is forwarded unchanged to the server.
     */
    public static void applySerialCard(Activity context, Map<String,String> headers, final IApplySerialCardApi listener,final String code) throws Exception{
        if (ApiManager.isNetworkConnected(context)) {
            // The response type is ApplyCodeResponse, so the success callback receives that object
            // as is.
            ApiManager.getApiListener(headers)
                    .napthe(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ApplyCodeResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // On a reply followed by completion, this is the second refresh
                                // call after the one in onNext.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Exception text goes straight to the fail callback. The refresh
                                // shares the try, so it is skipped if the fail callback throws.
                                listener.onApplySerialCardApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onNext(ApplyCodeResponse response) {
                            try {
                                // Runs first so the view updates whatever the response holds,
                                // including null.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }

                            if (response != null) {//200
                                // Checks compare the body's code, not the HTTP status; the
                                // trailing notes give the HTTP meaning each constant mirrors.
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onApplySerialCardApiSuccess(response);
                                    } catch (Exception e) {
                                    }
                                    //bad request >> 400
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        // A fixed localized string is shown on API_FAIL; the
                                        // server's message is not used.
                                        listener.onApplySerialCardApiFail(context.getResources().getString(R.string.str_send_invite_failed));
                                    } catch (Exception e) {
                                    }
                                    //403
                                } else if (response.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                    //404
                                } else if (response.getCode() == API_DATA_ERROR) {
                                    try {
                                        listener.onParseDataError(context.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    }
                                    //all code error else
                                } else {
                                    try {
                                        // Any unlisted code is handed over as its decimal string,
                                        // e.g. 777 becomes "777".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                try {
                                    // A null body is reported with a null message so the listener
                                    // can show a generic error.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                }

                            }
                        }
                    });
        } else {
            // Not wrapped in try, so a listener exception here escapes to the caller.
            listener.onNetworkError(context.getResources().getString(R.string.txt_network_error));
        }
    }

    /**
     * Success and fail callbacks specific to the serial card call, on top of the shared
     * CoreListener set.
     */
    public interface IApplySerialCardApi extends CoreListener {
        void onApplySerialCardApiSuccess(ApplyCodeResponse response)throws Exception;
        void onApplySerialCardApiFail(String errorMessage)throws Exception;
    }
}
