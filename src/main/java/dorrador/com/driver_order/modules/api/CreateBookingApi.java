/*
 * Submits a new booking built from a RequestServiceParameter and reports the result to a listener
 * on the main thread. The caller's state value is not sent to the server; it is handed back with a
 * successful response so the listener knows which screen state asked. The refresh callback fires
 * first. Then the body's result code is matched against a fixed list of booking error codes, each
 * mapped to a localized message. Unmatched codes become a server error carrying the code text.
 * With no network, the request is skipped and onNetworkError is called.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.RequestServiceParameter;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class CreateBookingApi {

    /**
     * The parameter object is passed to the server call as is. The state value is only echoed back
     * through onCreateBookingApiSuccess.
     */
    public static void createBooking(Activity context, Map<String,String> headers, final ICreateBookingApiResponse listener, RequestServiceParameter requestBookParam, final int state) throws Exception{
        // Maps body codes to messages by position: 500→0, 10000→1, 10001→2, 10002→3, 10003→4. The
        // trailing numbers count from 1, while the indexes count from 0.
        final int[] errorMessage = {
                R.string.txt_error_createbook_500, //1
                R.string.txt_error_createbook_10000, //2
                R.string.txt_error_createbook_10001, //3
                R.string.txt_error_createbook_10002, //4
                R.string.txt_error_createbook_10003, //5

        };
        if (ApiManager.isNetworkConnected(context)) {
            // Executed on the io scheduler with callbacks on the main thread, so the listener can
            // update views.
            ApiManager.getApiListener(headers)
                    .createBooking(requestBookParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CurrentStateResponse>() {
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
                                // The exception text becomes the failure message. The refresh sits
                                // in the same try and is skipped if this throws.
                                listener.onCreateBookingApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(CurrentStateResponse response) {
                            try {
                                // Fires before the response is checked, so every outcome,
                                // including a null body, clears the loading view.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Branch order matters because the first matching code wins.
                            if (response != null) {//200
                                if (response.getCode() == API_OK) {
                                    try {
                                        // Returns the caller's state unchanged alongside the
                                        // parsed current state response.
                                        listener.onCreateBookingApiSuccess(response,state);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //bad request >> 400
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL maps to the drop-off-outside message resource;
                                        // no server text is used.
                                        listener.onCreateBookingApiFail(context.getResources().getString(R.string.txt_dropoff_outside_failed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if (response.getCode() == 500) {
                                    try {
                                        // Code 500 here is a value in the response body, not an
                                        // HTTP status. It maps to errorMessage[0].
                                        listener.onCreateBookingApiFail(context.getResources().getString(errorMessage[0]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 10000) {
                                    try {
                                        // Code 10000 → errorMessage[1] →
                                        // txt_error_createbook_10000.
                                        listener.onCreateBookingApiFail(context.getResources().getString(errorMessage[1]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 10001) {
                                    try {
                                        // Code 10001 → errorMessage[2] →
                                        // txt_error_createbook_10001.
                                        listener.onCreateBookingApiFail(context.getResources().getString(errorMessage[2]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 10002) {
                                    try {
                                        // Code 10002 → errorMessage[3] →
                                        // txt_error_createbook_10002.
                                        listener.onCreateBookingApiFail(context.getResources().getString(errorMessage[3]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 10003) {
                                    try {
                                        // Code 10003 → errorMessage[4] →
                                        // txt_error_createbook_10003.
                                        listener.onCreateBookingApiFail(context.getResources().getString(errorMessage[4]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        listener.onCreateBookingApiFail(context.getResources().getString(R.string.txt_create_booking_failed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //403
                                } else if (response.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        // No message is given; the listener decides how to handle
                                        // an expired session.
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //404
                                } else if (response.getCode() == API_DATA_ERROR) {
                                    try {
                                        // Uses the shared data-error text plus the same byte
                                        // argument as the other API calls.
                                        listener.onParseDataError(context.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 21001) {
                                    try {
                                        // Body code 21001 is shown with the txt_forgot_error_21000
                                        // resource.
                                        listener.onCreateBookingApiFail(context.getResources().getString(R.string.txt_forgot_error_21000));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 2100) {
                                    try {
                                        // Body code 2100 is shown with the txt_forgot_error_20001
                                        // resource.
                                        listener.onCreateBookingApiFail(context.getResources().getString(R.string.txt_forgot_error_20001));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //all code error else
                                } else {
                                    try {
                                        // Any other code reaches the listener as decimal text,
                                        // e.g. 10004 becomes "10004".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A null body is reported with a null message.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        } else {
            // Outside any try; a listener exception here propagates to the caller.
            listener.onNetworkError(context.getResources().getString(R.string.txt_network_error));
        }
    }

    /**
     * Booking-specific callbacks on top of CoreListener. The success callback also receives the
     * state value the caller passed in.
     */
    public interface ICreateBookingApiResponse extends CoreListener {
        void onCreateBookingApiSuccess(CurrentStateResponse response, int state)throws Exception;

        void onCreateBookingApiFail(String errorMessage)throws Exception;
    }
}
