/*
 * Fetches the user's balance from the server and delivers the result to a listener on the Android
 * main thread. The request takes no arguments beyond the headers. The refresh callback runs before
 * the response code is examined. Then one callback is chosen: success with the parsed
 * BalanceResponse, fail, login expired, data error, or a server error carrying the code. Without
 * connectivity, only onNetworkError is called.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.promotion.BalanceResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class GetBalanceInfoApi {
    /**
     * Returns at once; the balance arrives later through the listener.
     */
    public static void getBalance(Activity context, Map<String,String> headers, final IGetBalanceInfoApi listener) throws Exception{
        if (ApiManager.isNetworkConnected(context)) {
            // The network call runs on the io scheduler and callbacks run on the main thread.
            ApiManager.getApiListener(headers)
                    .getBalanceInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BalanceResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // After a normal reply, onCompleted follows onNext, so the refresh
                                // runs a second time here.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Raw exception text is passed as the failure. If this throws, the
                                // refresh in the same try is skipped.
                                listener.onGetBalanceInfoApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onNext(BalanceResponse response) {
                            try {
                                // Refreshes first so the view updates even when the body is null.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }

                            if (response != null) {//200
                                // The body's code, not the HTTP status, selects the branch.
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onGetBalanceInfoApiSuccess(response);
                                    } catch (Exception e) {
                                    }
                                    //bad request >> 400
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL shows a fixed string resource instead of any
                                        // server message.
                                        listener.onGetBalanceInfoApiFail(context.getResources().getString(R.string.str_send_invite_failed));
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
                                        // Unlisted codes are passed as their decimal text, e.g.
                                        // 503 becomes "503".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                try {
                                    // No body means no code, so the server-error callback gets
                                    // null.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                }

                            }
                        }
                    });
        } else {
            // Not wrapped in try, so exceptions from the listener propagate to the caller.
            listener.onNetworkError(context.getResources().getString(R.string.txt_network_error));
        }
    }

    /**
     * Balance-specific success and fail callbacks, used together with the shared CoreListener
     * methods.
     */
    public interface IGetBalanceInfoApi extends CoreListener {
        void onGetBalanceInfoApiSuccess(BalanceResponse response)throws Exception;
        void onGetBalanceInfoApiFail(String errorMessage)throws Exception;
    }
}
