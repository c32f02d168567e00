/*
 * Sends a promotion code to the server and reports the outcome to a listener. The request runs off
 * the main thread and its callbacks arrive on the Android main thread. After a response, the
 * refresh callback runs first. Then the numeric result code in the response body picks exactly one
 * listener callback: success, already used, not found, login expired, data error, or a generic
 * server error. With no network, no request is made and only onNetworkError fires.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.promotion.PromotionResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class ApplyPromotionCodeApi {
    /**
     * Result code in the response body for a code that was already applied. It gets its own
     * callback instead of the generic fail one.
     */
    private static final int CODE_PROMOTION_ALREADY_USE = 29000;
    /**
     * Result code in the response body for a code the server does not know. It is routed to
     * onApplyPromotionCodeNotFound.
     */
    private static final int CODE_PROMOTION_NOT_FOUND = 29001;
    /**
     * Returns at once; results arrive later through the listener. The Activity is captured by the
     * subscriber for resource lookups until the call ends.
     */
    public static void applyPromotionCode(Activity context,Map<String,String> headers, final IApplyPromotionCodeApi listener,final String code) throws Exception{
        if (ApiManager.isNetworkConnected(context)) {
            // subscribeOn(io) keeps the network call off the UI thread. observeOn(mainThread) lets
            // every listener method touch views directly.
            ApiManager.getApiListener(headers)
                    .applyPromotionCode(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PromotionResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // When the stream emits a response and then completes, this runs
                                // after onNext. So the refresh callback fires twice on a normal
                                // reply.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Passes the raw exception text, not a localized string. Both
                                // calls share one try, so if the fail callback throws, the refresh
                                // is skipped.
                                listener.onApplyPromotionCodeApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onNext(PromotionResponse response) {
                            try {
                                // The refresh runs before the code is examined, so the view is
                                // refreshed even when the response is null.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }

                            // A null body has no code to inspect and is reported as a server error
                            // with a null message.
                            if (response != null) {//200
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onApplyPromotionCodeApiSuccess(response);
                                    } catch (Exception e) {
                                    }
                                    //bad request >> 400
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        // The message comes from a fixed string resource; any text
                                        // the server returned is not read.
                                        listener.onApplyPromotionCodeApiFail(context.getResources().getString(R.string.str_send_invite_failed));
                                    } catch (Exception e) {
                                    }
                                } else if (response.getCode() == CODE_PROMOTION_ALREADY_USE) {
                                    try {
                                        listener.onApplyPromotionCodeAlreadyUse(context.getResources().getString(R.string.str_promotion_code_already_use));
                                    } catch (Exception e) {
                                    }
                                } else if (response.getCode() == CODE_PROMOTION_NOT_FOUND) {
                                    try {
                                        listener.onApplyPromotionCodeNotFound(context.getResources().getString(R.string.str_promotion_code_not_exist));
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
                                        // Unmatched codes reach the listener as their decimal
                                        // text; for example, code 12345 arrives as "12345".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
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
            // This call is outside any try, so an exception from the listener propagates to the
            // caller through the declared throws.
            listener.onNetworkError(context.getResources().getString(R.string.txt_network_error));
        }
    }

    /**
     * Adds the promotion-specific outcomes to the shared CoreListener callbacks (refresh, login
     * expired, parse error, server error, network error).
     */
    public interface IApplyPromotionCodeApi extends CoreListener {
        void onApplyPromotionCodeApiSuccess(PromotionResponse response)throws Exception;
        void onApplyPromotionCodeApiFail(String errorMessage)throws Exception;
        void onApplyPromotionCodeAlreadyUse(String errorMessage)throws Exception;
        void onApplyPromotionCodeNotFound(String errorMessage)throws Exception;
    }
}
