/*
 * Sends a profile update request through ApiManager and maps the reply to callbacks on the
 * caller's listener. The call is made only when a network is available; otherwise onNetworkError
 * fires. Work runs on the io scheduler, and callbacks arrive on the Android main thread. onNext
 * refreshes the listener's view state and then dispatches on the response code: success, API_FAIL,
 * four update-specific codes from 24001 to 24004, login expiry, data error, or a generic server
 * error. Exceptions from listener callbacks inside the subscriber are printed and not rethrown.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.UpdateProfileResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class UpdateProfileApi {

    public interface IUpdateProfileApiResponse extends CoreListener {
        void onUpdateProfileApiSuccess(UpdateProfileResponse response) throws Exception;

        void onUpdateProfileApiFail(String error) throws Exception;
    }

    public static void updateProfile(final Activity activity, Map<String, String> mapHeaders, final IUpdateProfileApiResponse listener, String activeCode, String phone, String password, String email, String firstName, String lastName, String profileImage) throws Exception {
        // Message resource ids indexed by code offset: code 24001 reads index 0 and code 24004
        // reads index 3. The codes are matched literally below, so reordering this array changes
        // which message each code shows.
        int[] errorMessage = {
                R.string.txt_error_createbook_234001,
                R.string.txt_error_createbook_234002,
                R.string.txt_error_createbook_234003,
                R.string.txt_error_createbook_234004,
        };
        if (ApiManager.isNetworkConnected(activity)) {
            // The seven profile fields are passed unchanged and in this order to the API call. The
            // request runs on io, and results are observed on the main thread.
            ApiManager.getApiListener(mapHeaders).updateProfile(activeCode, phone, password, email, firstName, lastName, profileImage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UpdateProfileResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // If the stream completes after onNext, this is the second refresh
                                // for the same request.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                // A failing listener call is only printed, so the subscriber keeps
                                // running and Rx never sees the exception.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The throwable's toString text becomes the failure message. If
                                // this call throws, the refresh on the next line is skipped.
                                listener.onUpdateProfileApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(UpdateProfileResponse response) {
                            try {
                                // Refresh happens before dispatch and in its own try, so a refresh
                                // failure does not block the result callback.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                // Branches are checked top to bottom and the first match wins.
                                // API_FAIL is tested before the 240xx codes.
                                if (response.getCode() == API_OK) {
                                    try {
                                        listener.onUpdateProfileApiSuccess(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        listener.onUpdateProfileApiFail(activity.getResources().getString(R.string.txt_dropoff_outside_failed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 24001) {
                                    try {
                                        // Worked case: a response code of 24001 resolves
                                        // errorMessage[0], and that string resource's text is sent
                                        // to onUpdateProfileApiFail.
                                        listener.onUpdateProfileApiFail(activity.getResources().getString(errorMessage[0]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 24002) {
                                    try {
                                        listener.onUpdateProfileApiFail(activity.getResources().getString(errorMessage[1]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 24003) {
                                    try {
                                        listener.onUpdateProfileApiFail(activity.getResources().getString(errorMessage[2]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == 24004) {
                                    try {
                                        listener.onUpdateProfileApiFail(activity.getResources().getString(errorMessage[3]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.getCode() == API_FAIL) {
                                    try {
                                        listener.onUpdateProfileApiFail(activity.getResources().getString(R.string.txt_create_booking_failed));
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
                                        listener.onParseDataError(activity.getResources().getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // Any code not matched above is sent as decimal text, so
                                        // 24005 arrives as "24005".
                                        listener.onDataServerError(String.valueOf(response.getCode()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A null reply reaches onDataServerError with a null argument.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // The offline path runs synchronously and is not wrapped, so an exception here escapes
            // updateProfile to its caller.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }

}
