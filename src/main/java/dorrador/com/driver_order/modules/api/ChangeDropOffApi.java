/*
 * Asks the server to move a booking's drop-off point and reports the result to a listener on the
 * main thread. The caller passes the new coordinates and address, the booking id, and the current
 * position. The refresh callback fires before the response code is checked. Known codes are turned
 * into localized failure messages, a login-expired signal or a parse error. With no network, only
 * onNetworkError is called.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class ChangeDropOffApi {
    /**
     * The server call takes lat, lng, currentLat, currentLng, address, booking_id in that order,
     * which differs from this parameter list. Keep the two in step when either changes.
     */
    public static void changeDropoff(Activity context,Map<String, String>headers, final IChangeDropOffApiResponse listener, double lat, double lng, String address, final String booking_id,double currentLat,double currentLng) throws Exception{

        // Maps body codes to messages by position: 23000 uses index 0 and 23002 uses index 1. The
        // trailing numbers count from 1, while the indexes used below count from 0.
        final int[] errorMessage = {
                R.string.txt_error_createbook_23000, //1
                R.string.txt_error_createbook_23002, //2
        };
        if (ApiManager.isNetworkConnected(context)) {
            // Runs on the io scheduler and delivers to the main thread, so listener callbacks may
            // update views.
            ApiManager.getApiListener(headers)
                    .changeDropoff(lat,lng,currentLat,currentLng,address,booking_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ChangeDropOffResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                // Unlike the promotion and balance calls, listener exceptions here
                                // are printed rather than silently dropped.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The raw exception text is reported as the failure. The refresh
                                // is in the same try and is skipped if this throws.
                                listener.onChangeDropOffFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(ChangeDropOffResponse response) {
                            try {
                                // Called before inspecting the response so the view leaves its
                                // loading state in every branch.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {//200
                                // Branches are tested top to bottom, and the first match wins.
                                if (response.getCode()==API_OK) {
                                    try {
                                        listener.onChangeDropOffSuccess(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //bad request >> 400
                                } else if (response.getCode()==API_FAIL) {
                                    try {
                                        // An API_FAIL code is reported with the drop-off-outside
                                        // message resource, not with server-provided text.
                                        listener.onChangeDropOffFail(context.getResources().getString(R.string.txt_change_dropoff_outside_failed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }  else if (response.getCode() == 23000) {
                                    // Code 23000 → errorMessage[0] → txt_error_createbook_23000.
                                    try {
                                        listener.onChangeDropOffFail(context.getResources().getString(errorMessage[0]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if (response.getCode() == 23002) {
                                    // Code 23002 → errorMessage[1] → txt_error_createbook_23002.
                                    try {
                                        listener.onChangeDropOffFail(context.getResources().getString(errorMessage[1]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        listener.onChangeDropOffFail(context.getResources().getString(R.string.txt_dropoff_outside_failed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //403
                                } else if (response.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        // Signals the listener that the session token is no longer
                                        // accepted; no message is passed.
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //404
                                } else if (response.getCode() == API_DATA_ERROR) {
                                    try {
                                        // Data errors use the shared data-error string, with the
                                        // same extra byte argument as the other calls.
                                        listener.onParseDataError(context.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A null body triggers a server-error callback with a null
                                // message.
                                try {
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        } else {
            // Outside any try; an exception from the listener propagates through the method's
            // throws clause.
            listener.onNetworkError(context.getResources().getString(R.string.txt_network_error));
        }
    }

    /**
     * Result callbacks for the drop-off change, added to the CoreListener methods used above.
     */
    public interface IChangeDropOffApiResponse extends CoreListener {
        void onChangeDropOffSuccess(ChangeDropOffResponse response)throws Exception;
        void onChangeDropOffFail(String errorMessage)throws Exception;
    }
}
