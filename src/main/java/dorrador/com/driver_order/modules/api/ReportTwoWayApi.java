/*
 * Submits a booking's drop-off position and address through ApiManager's reportTwoWay call and
 * reports the result to an IReportTwoWayApi listener. The request runs on an IO thread and its
 * callbacks on the main thread. When offline, onNetworkError is called instead. Besides the shared
 * BaseConstant codes, onNext knows five codes of its own (29000 to 29004). Each of these becomes a
 * localized failure message passed to onReportTwoWayApiFail, and 29002 to 29004 share one text
 * with API_FAIL.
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

public class ReportTwoWayApi {
    /**
     * Result codes specific to this call. 29000 and 29001 get their own messages, while 29002,
     * 29003 and 29004 all map to the 29002 message.
     */
    private static final int ERROR_CODE_29000 = 29000;
    private static final int ERROR_CODE_29001 = 29001;
    private static final int ERROR_CODE_29002 = 29002;
    private static final int ERROR_CODE_29003 = 29003;
    private static final int ERROR_CODE_29004 = 29004;
    
    /**
     * onReportTwoWayApiFail receives both transport errors and every code-specific message, so one
     * callback covers all failure texts.
     */
    public interface IReportTwoWayApi extends CoreListener {
        void onReportTwoWayApiSuccess(CoreResponse coreResponse) throws Exception;
        
        void onReportTwoWayApiFail(String message) throws Exception;
    }
    
    /**
     * bookingCode, dropOffLat, dropOffLng and dropOffAddress are passed to reportTwoWay unchanged
     * and in that order.
     */
    public static void reportTwoWays(final Activity activity, Map<String, String> headers,
                                     final IReportTwoWayApi listener, String bookingCode, double dropOffLat,
                                     double dropOffLng, String dropOffAddress) throws Exception {
        // Without a connection, nothing is sent and only onNetworkError is called.
        if (ApiManager.isNetworkConnected(activity)) {
            // The work is done on Schedulers.io(), and the listener is called on
            // AndroidSchedulers.mainThread().
            ApiManager
                    .getApiListener(headers)
                    .reportTwoWay(bookingCode, dropOffLat, dropOffLng, dropOffAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        // Refreshes again after a normal onNext. RxJava skips this method after
                        // onError.
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                        }
        
                        @Override
                        public void onError(Throwable e) {
                            // Reports the Throwable text, then refreshes in the same try. If the
                            // failure callback throws, the refresh does not run.
                            try {
                                listener.onReportTwoWayApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            
                            }
                        }
        
                        @Override
                        public void onNext(CoreResponse reportTwoWayResponse) {
                            // The state view is refreshed before any branching, in a separate try,
                            // so a failing refresh does not block the result.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            
                            }
                            // A null response bypasses every code check and is reported as
                            // onDataServerError(null).
                            if (reportTwoWayResponse != null) {
                                // Codes are compared in a fixed order: OK, the fail group, 29000,
                                // 29001, login expiry, data error, then the catch-all.
                                if (reportTwoWayResponse.getCode() == API_OK) {
                                    try {
                                        listener.onReportTwoWayApiSuccess(reportTwoWayResponse);
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (reportTwoWayResponse.getCode() == API_FAIL
                                        || reportTwoWayResponse.getCode() == ERROR_CODE_29002
                                        || reportTwoWayResponse.getCode() == ERROR_CODE_29003
                                        || reportTwoWayResponse.getCode() == ERROR_CODE_29004) {
                                    // API_FAIL, 29002, 29003 and 29004 all land here. For example,
                                    // a code of 29003 shows the same
                                    // message_error_report_two_way_29002 text as 29002.
                                    try {
                                        listener.onReportTwoWayApiFail(activity.getResources().getString(R.string
                                                .message_error_report_two_way_29002));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (reportTwoWayResponse.getCode() == ERROR_CODE_29000) {
                                    // Only an exact 29000 selects this message.
                                    try {
                                        listener.onReportTwoWayApiFail(activity.getResources().getString(R.string
                                                .message_error_report_two_way_29000));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (reportTwoWayResponse.getCode() == ERROR_CODE_29001) {
                                    // Only an exact 29001 selects this message. Codes above 29004,
                                    // such as 29005, fall through to the later checks.
                                    try {
                                        listener.onReportTwoWayApiFail(activity.getResources().getString(R.string
                                                .message_error_report_two_way_29001));
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (reportTwoWayResponse.getCode() == API_LOGIN_EXPIRED) {
                                    // Expired login is passed as a bare signal, without text.
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    
                                    }
                                } else if (reportTwoWayResponse.getCode() == API_DATA_ERROR) {
                                    // data format error
                                    try {
                                        // Passes the localized data-error text with the byte 3
                                        // unchanged.
                                        listener.onParseDataError(activity.getResources().getString(R.string
                                                .txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    
                                    }
                                } else {
                                    try {
                                        // Any remaining code is sent as text. For example, 29005,
                                        // if it matches no constant, arrives as "29005".
                                        listener.onDataServerError(String.valueOf(reportTwoWayResponse.getCode()));
                                    } catch (Exception e) {
                                    
                                    }
                                }
                            } else {
                                try {
                                    // Reported without a message, so the listener gets null here.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                
                                }
                            }
                        }
                    });
        } else {
            // Runs on the calling thread outside any try, so exceptions here leave reportTwoWays.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
