/*
 * Calls the backend for place suggestions near a source point that match a search text, and turns
 * the outcome into callbacks on a listener. getSuggestedPlaces first checks connectivity; when
 * offline it reports onNetworkError at once and makes no request. When online it builds the
 * service from ApiManager with the given headers and runs the request on an IO thread. Results
 * come back on the main thread, where the response code picks one listener callback. The
 * subscriber keeps the listener and activity and uses them until the request ends.
 */
package dorrador.com.driver_order.modules.api.suggested_places;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestedPlacesResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_MISSING_PARAMETER_CREATE_FWD;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_WRONG_CODE_CREATE_FWD;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;
import static dorrador.com.driver_order.modules.base.BaseConstant.DIALOG_GET_STATE_ERROR;

public class SuggestedPlaceApi {

    /**
     * Callbacks for this request, added to the shared CoreListener ones; they may throw, which is
     * why each call on them below is wrapped in its own try.
     */
    public interface ISuggestedPlaceApiResponse extends CoreListener {
        void onSuggestedPlaceApiFail(String errMessage) throws Exception;

        void onSuggestedPlaceApiSuccess(SuggestedPlacesResponse response) throws Exception;
    }

    /**
     * Ham ket noi backend
     */
    public static void getSuggestedPlaces(final Activity activity, Map<String, String> headers,
                                          final ISuggestedPlaceApiResponse listener,
                                          double sourceLat,
                                          double sourceLng,
                                          String searchText
    ) throws Exception {
        if (ApiManager.isNetworkConnected(activity)) {

            // The service takes the search text first, then latitude and longitude. subscribeOn
            // puts the network call on the IO pool, and observeOn hands each callback to the main
            // thread so the listener may touch views.
            ApiManager.getApiListener(headers)
                    .getSuggestedPlaces(searchText, sourceLat, sourceLng)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SuggestedPlacesResponse>() {
                        // Runs only when the stream ends without error, so on success the view
                        // refresh is requested twice: once in onNext and once here.
                        @Override
                        public void onCompleted() {
                            // Subscriber methods cannot throw checked exceptions, so each listener
                            // call is caught and printed instead.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Fail and refresh share one try, so if onSuggestedPlaceApiFail
                            // throws, the refresh is skipped; the message is the throwable's
                            // toString, class name plus message.
                            try {
                                listener.onSuggestedPlaceApiFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(SuggestedPlacesResponse suggestedPlacesResponse) {
                            // The refresh comes before the body is inspected, so it also runs for
                            // a null response.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // One callback follows per response: success for API_OK (200), failure
                            // with the code text for API_FAIL (400), token expiry for 403, a data
                            // error with DIALOG_GET_STATE_ERROR for 404, resource messages for
                            // 21001 and 2100, and onDataServerError for anything else, e.g. a 500
                            // gives onDataServerError("500").
                            if (suggestedPlacesResponse != null) {
                                if (suggestedPlacesResponse.getCode() == API_OK) {//neu ket qua tra ve = thanh cong
                                    try {
                                        listener.onSuggestedPlaceApiSuccess(suggestedPlacesResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {


                                    if (suggestedPlacesResponse.getCode() == API_FAIL) {
                                        try {
                                            // The message is the bare code, so the listener
                                            // receives "400" here.
                                            listener.onSuggestedPlaceApiFail(String.valueOf(suggestedPlacesResponse.getCode()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (suggestedPlacesResponse.getCode() == API_LOGIN_EXPIRED) {
                                        try {
                                            listener.onLoginTokenExpired();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (suggestedPlacesResponse.getCode() == API_DATA_ERROR) {
                                        try {
                                            listener.onParseDataError(activity.getResources().getString(R.string.txt_data_error), DIALOG_GET_STATE_ERROR);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (suggestedPlacesResponse.getCode() == (API_DATA_WRONG_CODE_CREATE_FWD)) {
                                        try {
                                            listener.onSuggestedPlaceApiFail(activity.getResources().getString(R.string.txt_forgot_error_21000));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (suggestedPlacesResponse.getCode() == (API_DATA_MISSING_PARAMETER_CREATE_FWD)) {
                                        try {
                                            listener.onSuggestedPlaceApiFail(activity.getResources().getString(R.string.txt_forgot_error_20001));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            listener.onDataServerError(String.valueOf(suggestedPlacesResponse.getCode()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                try {
                                    // A null body yields a null message, so implementations of
                                    // onDataServerError must accept null.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // This call is not wrapped, so an exception thrown by onNetworkError escapes
            // getSuggestedPlaces to its caller.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
