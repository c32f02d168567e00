/*
 * Sends a money transfer request through ApiManager and turns the reply into one callback on the
 * caller's listener. When the device is offline, no request is made and onNetworkError is called
 * instead. The request runs on the RxJava io scheduler, and every result is delivered on the
 * Android main thread. onNext first asks the listener to refresh its view state. It then picks one
 * callback from the response code: success, login expiry, data error, one of nine transfer error
 * messages, or a generic server error. Exceptions thrown by listener callbacks inside the
 * subscriber are caught and dropped.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.promotion.TransferResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

/**
 * Static-only helper: all state lives in the arguments of each call, so concurrent transfers share
 * nothing here.
 */
public class TransferMoneyApi {
    /**
     * Transfer-specific server result codes, 32000 through 32008. onNext compares the response
     * code against each one and passes the matching string resource to onTransferMoneyApiFail. A
     * code outside these and the shared BaseConstant codes ends up in onDataServerError.
     */
    private static final int ERROR_CHOOSE_TYPE_TRANSFER = 32000;
    private static final int ERROR_INPUT_PHONE_TRANSFER = 32001;
    private static final int ERROR_ACCOUNT_NOT_EXISTED_TRANSFER = 32002;
    private static final int ERROR_CANNOT_YOURSELF_TRANSFER = 32003;
    private static final int ERROR_MONEY_BIGGER_THAN_0_TRANSFER = 32004;
    private static final int ERROR_NOT_ENOUGH_MONEY_TRANSFER = 32005;
    private static final int ERROR_INPUT_PASSWORD_TRANSFER = 32006;
    private static final int ERROR_INPUT_RIGHT_PASSWORD_TRANSFER = 32007;
    private static final int ERROR_CANNOT_TRANSFER = 32008;

    /**
     * CoreListener supplies the refresh, login-expiry, parse-error, server-error and network-error
     * callbacks used below. Both methods declared here may throw, and inside the subscriber those
     * exceptions are swallowed.
     */
    public interface ITransferMoneyApi extends CoreListener {
        void onTransferMoneyApiSuccess(TransferResponse response) throws Exception;

        void onTransferMoneyApiFail(String error) throws Exception;
    }

    /**
     * Returns as soon as the request is subscribed, and the outcome arrives later through the
     * listener. type, phone, takemoney and password go to the API call unchanged, and mapHeaders
     * is handed to ApiManager.getApiListener. Only the offline branch can throw out of this
     * method.
     */
    public static void chuyentien(final Activity activity, Map<String, String> mapHeaders, final ITransferMoneyApi listener, String type, String phone, double takemoney, String password) throws Exception {
        if (ApiManager.isNetworkConnected(activity)) {
            // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread)
            // moves every callback below back to the UI thread, so listeners can update views.
            // Without observeOn, they would run on an io thread.
            ApiManager.getApiListener(mapHeaders).chuyentien(type, phone, takemoney, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TransferResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // If the observable completes after delivering its reply, the
                                // listener gets this refresh twice, once from onNext and once
                                // here. It must therefore tolerate repeated calls.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport or parsing failures report the throwable's toString
                                // text as the message. If onTransferMoneyApiFail throws, the catch
                                // skips the refresh call below.
                                listener.onTransferMoneyApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onNext(TransferResponse response) {
                            try {
                                // Refresh runs before dispatch, in its own try, so a failing
                                // refresh cannot stop the result callback that follows.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {

                            }
                            // Branches are tested in order, with the shared BaseConstant codes
                            // first and then the transfer codes. The first match wins, and exactly
                            // one listener method is called for a non-null reply.
                            if (response != null) {
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onTransferMoneyApiSuccess(response);
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.str_napthe_already_use));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == API_DATA_ERROR) {
                                    try {
                                        // The byte value 3 is passed through unchanged, together
                                        // with the data-error text.
                                        listener.onParseDataError(activity.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {

                                    }
                                }
                                /* error transfer money*/
                                else if (response.getCode() == ERROR_CHOOSE_TYPE_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_choose_type_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_INPUT_PHONE_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_input_phone_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_ACCOUNT_NOT_EXISTED_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_account_not_existed_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_CANNOT_YOURSELF_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_cannot_yourself_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_MONEY_BIGGER_THAN_0_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_money_bigger_than_0_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_NOT_ENOUGH_MONEY_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_not_enough_money_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_INPUT_PASSWORD_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_input_password_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_INPUT_RIGHT_PASSWORD_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_input_right_password_transfer));
                                    } catch (Exception e) {

                                    }
                                } else if (response.getCode() == ERROR_CANNOT_TRANSFER) {
                                    try {
                                        listener.onTransferMoneyApiFail(activity.getResources().getString(R.string.txt_error_cannot_transfer));
                                    } catch (Exception e) {

                                    }
                                }
                                else {
                                    try {
                                        // An unmatched code is forwarded as its decimal text. For
                                        // example, a code of 32009, one past the transfer range,
                                        // arrives as "32009".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                try {
                                    // A null reply passes null here, so the listener's
                                    // onDataServerError must accept a null argument.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
        } else {
            // This runs synchronously on the caller's thread and outside any try, so an exception
            // from onNetworkError propagates out of chuyentien.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }

}
