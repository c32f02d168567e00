/*
 * Wraps each driver-app server call in a static method that builds a service proxy from the header
 * map and a server address, subscribes to the RxJava observable it returns, and reports the
 * outcome to a per-call listener interface extending CoreListener. The request methods check
 * connectivity first and report the offline case at once; getCurrentGPS goes straight to the
 * request. Requests run on the IO scheduler and callbacks arrive on the Android main thread. Each
 * onNext fires the listener's refresh hook and then maps the reply's code to exactly one success,
 * failure, token-expiry, data-error or server-error callback. Exceptions thrown by listener
 * callbacks inside a subscriber are caught and dropped or logged, while those in the offline
 * branch reach the caller.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.app.DriverOrderApp;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.models.AcceptResponse;
import dorrador.com.driver_order.modules.models.api_response.ArrivedResponse;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.ForgotResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.models.api_response.StartTripResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_MISSING_PARAMETER_CREATE_FWD;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_MISSING_PARAMETER_FORGOT_FWD;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_USER_NOT_FOUND;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_WRONG_CODE_CREATE_FWD;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_PREVENT_REQUEST_CALCULAT_SOON;

/**
 * Holds no instance state: every method is static and the only fields are two constant reply
 * codes, so a call's progress lives entirely in the anonymous Subscriber built for it and the
 * listener it captures.
 */
public class ApiManager {
    /**
     * Reply code that getCurrentState routes to onDisable2WayMode. It is tested only after API_OK,
     * API_FAIL, API_LOGIN_EXPIRED and API_DATA_ERROR, so if one of those constants shared this
     * value the earlier branch would take the reply.
     */
    private static final int DISABLE_CODE_2WAYS_PERMISSION = 12001;
    /**
     * Reply code 12000 sends the whole response to onEnable2WayMode in getCurrentState; like its
     * partner it is compared only after the shared constants, and no other method here checks it.
     */
    private static final int ENABLE_CODE_2WAYS_PERMISSION = 12000;

    // Internet; a null context counts as connected
    public static boolean isNetworkConnected(Context c) {
        // Starts as true, so the result can only become false when a context is present and
        // reports no usable network.
        boolean retval = true;
        if (c != null) {
            // The connectivity service is looked up on every call and nothing is cached, so the
            // answer reflects the network at the moment a request is about to be built.
            ConnectivityManager conMgr = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, which the next
            // test treats the same as a disconnected one.
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // isConnectedOrConnecting also accepts a network still being brought up, so a request
            // may be sent before the link carries traffic and then end in the subscriber's onError
            // instead of the offline branch.
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();
            if (!isConnected)
                retval = false;
        }
        return retval;
    }

    /**
     * Same test as the Context overload. Because the request methods here pass an Activity, Java
     * picks this overload at compile time; a null activity likewise yields true.
     */
    public static boolean isNetworkConnected(Activity activity) {
        boolean retval = true;
        if (activity != null) {
            ConnectivityManager conMgr = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();
            if (!isConnected)
                retval = false;
        }
        return retval;
    }

    /**
     * Resolves the base address through DriverOrderApp.getMainApiServer on each call and asks
     * ApiClient for a client carrying the given headers. Anything those calls throw propagates out
     * of the request method before any subscription exists, so no listener callback fires in that
     * case.
     */
    public static ApiListener getApiListener(Map<String, String> headerMap)
            throws Exception {

        // forgotPassword and createPassword pass a null header map here; how a null map is handled
        // is decided inside ApiClient.getClient.
        return ApiClient.getClient(DriverOrderApp.getMainApiServer(), headerMap)
                .create(ApiListener.class);
    }
    /**
     * Built the same way as getApiListener and yields the same ApiListener interface, but against
     * the address from getMainApiServerRider.
     */
    public static ApiListener getApiRiderListener(Map<String, String> headerMap)
            throws Exception {

        return ApiClient.getClient(DriverOrderApp.getMainApiServerRider(), headerMap)
                .create(ApiListener.class);
    }

    /**
     * Callbacks for callAcceptOrder. Besides these two, the subscriber calls methods inherited
     * from CoreListener: onRefreshStateViewAfterCallApi, onLoginTokenExpired,
     * onResolveStuckingTrip, onDataServerError and, when offline, onNetworkError.
     */
    public interface IApiAcceptResponse extends CoreListener {
        /**
         * Receives the whole response, and only when its code equals API_OK.
         */
        public void onCallAcceptOrderSuccess(AcceptResponse result) throws Exception;

        /**
         * The err text is either a Throwable's toString from onError or the API_FAIL code
         * converted with String.valueOf, so implementations see two different formats through this
         * one method.
         */
        public void onCallAcceptOrderFailed(String err) throws Exception;
    }
    /**
     * Sends the accept request for orderId. Offline, onNetworkError receives the localized network
     * text synchronously and nothing is sent; online, the method returns at once and the outcome
     * arrives later on the main thread.
     */
    public static void callAcceptOrder(Activity context,
                                       final IApiAcceptResponse listener, String orderId, Map<String, String> headerMap) throws Exception {
        if (isNetworkConnected(context)) {
            // subscribeOn moves the HTTP work to the IO pool and observeOn delivers every callback
            // on the main thread, so listeners may touch views directly; the same chain is used by
            // every request method here.
            getApiListener(headerMap)
                    .acceptOrder(orderId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AcceptResponse>() {
                        // In RxJava 1 a successful stream calls onNext and then onCompleted, so on
                        // a normal reply the refresh hook is invoked here after already running in
                        // onNext; after onError this method is not called.
                        @Override
                        public void onCompleted() {
                            // Subscriber methods cannot throw checked exceptions while listener
                            // methods declare throws Exception, so every listener call inside the
                            // subscriber needs its own try block.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure callback runs before the refresh hook inside one try, so
                            // if onCallAcceptOrderFailed throws, the refresh hook is skipped for
                            // this error.
                            try {
                                listener.onCallAcceptOrderFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(AcceptResponse soAnswersResponse) {
                            try {
                                // The refresh hook runs before the code is examined and has its
                                // own try, so a throwing hook still lets the dispatch below
                                // proceed.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            // A null item is routed to onDataServerError(null), not to
                            // onCallAcceptOrderFailed, so implementations of that server-error
                            // hook must accept a null argument.
                            if (soAnswersResponse != null) {
                                // Codes are compared in a fixed order and the first equal constant
                                // wins, so exactly one of the branch callbacks runs for each
                                // reply.
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onCallAcceptOrderSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // The failure text is the numeric code itself, e.g. a
                                        // reply carrying the API_FAIL value arrives as
                                        // String.valueOf of that constant, not as a message from
                                        // the reply.
                                        listener.onCallAcceptOrderFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }  else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // For this call API_DATA_ERROR goes to
                                        // onResolveStuckingTrip; requestOrder and cancelOrder
                                        // route the same code to onParseDataError instead.
                                        listener.onResolveStuckingTrip();
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        // A code matched by no branch is forwarded as its decimal
                                        // text, e.g. 9999, if no constant equals it, arrives as
                                        // "9999".
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // This call is not wrapped in try, so an exception from onNetworkError propagates out
            // of callAcceptOrder through its throws clause to the caller.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for login. Any non-OK code, including API_LOGIN_EXPIRED and API_DATA_ERROR,
     * reaches onLoginFailed, so this flow never calls onLoginTokenExpired.
     */
    public interface ILoginResponse extends CoreListener {
        void onLoginSuccess(LoginResponse result) throws Exception;

        void onLoginFailed(String err) throws Exception;
    }

    /**
     * The request arguments are in a different order from these parameters: phone, password,
     * device token, a fixed platform string, car_number, lat, lon, a fixed version string, then
     * the device model and OS release. Keep both in step when either changes.
     */
    public static void login(final ILoginResponse listener, String phone, String password,
                             String device_token, Map<String, String> headerMap,String car_number,Activity context,
                             double lat,double lon) throws Exception {
        if (isNetworkConnected(context)) {
            // Build.MODEL and Build.VERSION.RELEASE are read at call time from android.os.Build;
            // lat and lon are passed through unchanged, with no range check here.
            getApiListener(headerMap).login( phone,  password, device_token, "android", car_number, lat, lon ,"1.3.3", Build.MODEL, Build.VERSION.RELEASE).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LoginResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The Throwable's toString goes to onLoginFailed before the
                                // refresh hook; a throw from onLoginFailed skips the refresh for
                                // this error.
                                listener.onLoginFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onNext(LoginResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                // Only API_OK counts as success; every other code is handed to
                                // onLoginFailed as its decimal text, e.g. the API_FAIL value
                                // arrives as String.valueOf of that constant.
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onLoginSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        listener.onLoginFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }
                            } else {
                                try {
                                    // A null reply is reported through onNetworkError with the
                                    // fixed text "Error", whereas callAcceptOrder and most other
                                    // calls report it with onDataServerError(null).
                                    listener.onNetworkError("Error");
                                } catch (Exception e) {
                                }

                            }
                        }
                    });
        } else {
            // An exception from onNetworkError here propagates to the caller, since this branch is
            // outside any subscriber and has no try.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for logout. onLogoutFailed is reached only from onError; every reply that arrives
     * is either a success or a token expiry.
     */
    public interface ILogoutResponse extends CoreListener {
        void onLogoutSuccess(CoreResponse result) throws Exception;

        void onLogoutFailed(String err) throws Exception;
    }

    /**
     * Ends the session named by the header map. A 200 response is success, and any other code, or
     * an empty response, is reported as an expired token.
     */
    public static void logout(final ILogoutResponse listener,
                              Map<String, String> headerMap, Activity context) throws Exception {

        if (isNetworkConnected(context)) {

            // logout takes no request arguments, so everything the server needs must already be in
            // headerMap.
            getApiListener(headerMap).logout ().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // A transport failure goes to onLogoutFailed with the Throwable's
                                // text, then the refresh hook runs in the same try.
                                listener.onLogoutFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            // Unlike the other subscribers, the refresh hook and the dispatch
                            // share one try, so if the hook throws, neither onLogoutSuccess nor
                            // onLoginTokenExpired runs for that reply.
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                                // The null test comes before getCode, so a missing reply falls
                                // into the else branch instead of throwing a NullPointerException.
                                if (soAnswersResponse != null && soAnswersResponse.getCode() == API_OK) {
                                    listener.onLogoutSuccess(soAnswersResponse);
                                } else {
                                    listener.onLoginTokenExpired();
                                }
                            } catch (Exception e1) {
                            }
                        }
                    });
        } else {
            // Offline, the localized network text is reported synchronously and no request is
            // made.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for requestOrder; when offline the network text is delivered through
     * onRequestOrderFail rather than the inherited onNetworkError.
     */
    public interface IRequestOrderResponse extends CoreListener {
        void onRequestOrderSuccess(RequestOrderResponse result) throws Exception;

        void onRequestOrderFail(String err) throws Exception;
    }

    /**
     * Parameter order is context, listener, headers, bookingId, which differs from
     * callAcceptOrder's context, listener, orderId, headers.
     */
    public static void requestOrder(Activity context, final IRequestOrderResponse listener,
                                    Map<String, String> headerMap, String bookingId) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .requestOrder(bookingId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RequestOrderResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The Throwable's toString is delivered first, then the refresh
                                // hook; both share one try, so a throw in the first skips the
                                // second.
                                listener.onRequestOrderFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(RequestOrderResponse soAnswersResponse) {
                            try {
                                // Refresh runs first with its own try, so the view is reset before
                                // any branch below, even if dispatch later throws.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onRequestOrderSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    // API_FAIL is reported as the code's decimal text, not as a
                                    // message from the reply.
                                    try {
                                        listener.onRequestOrderFail(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // A data error goes to onParseDataError with the localized
                                        // txt_data_error text and byte 0; cancelOrder,
                                        // completeTrip, rating, getDirections, both GPS calls and
                                        // cancelTrip pass the same pair.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        // Unmatched codes fall through to onDataServerError with
                                        // the code as text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }
                            } else {
                                try {
                                    // A null reply is reported with onNetworkError(null) here,
                                    // while most other calls use onDataServerError(null) for the
                                    // same case.
                                    listener.onNetworkError(null);
                                } catch (Exception e) {
                                }

                            }
                        }
                    });
        } else {
            // Offline, the failure callback receives the network text, so offline and request
            // failures reach the same method; an exception it throws propagates to the caller.
            listener.onRequestOrderFail(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for cancelOrder. Dispatch matches requestOrder except that a null reply goes to
     * onDataServerError(null) and the offline case uses onNetworkError.
     */
    public interface ICancelResponse extends CoreListener {
        void onCancelOrderSuccess(CoreResponse result) throws Exception;

        void onCancelOrderFailed(String err) throws Exception;
    }

    /**
     * Sends bookingId to the cancelOrder endpoint; headers come from headerMap and results reach
     * the listener on the main thread.
     */
    public static void cancelOrder(Activity context, final ICancelResponse listener,
                                   Map<String, String> headerMap, String bookingId) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .cancelOrder(bookingId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors go to onCancelOrderFailed before the refresh
                                // hook, in one try.
                                listener.onCancelOrderFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                // Success hands the plain CoreResponse to the listener; there is
                                // no order-specific payload type for this call.
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onCancelOrderSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        listener.onCancelOrderFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // As in requestOrder, API_DATA_ERROR becomes
                                        // onParseDataError with the localized data-error text and
                                        // byte 0.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }
                            } else {
                                try {
                                    // A null reply reaches onDataServerError with a null argument.
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                }

                            }
                        }
                    });
        } else {
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for confirmOrder; success carries an ArrivedResponse rather than the CoreResponse
     * used by cancelOrder.
     */
    public interface IConfirmOrderResponse extends CoreListener {
        void onConfirmOrderSuccess(ArrivedResponse result) throws Exception;

        void onConfirmOrderFailed(String err) throws Exception;
    }

    /**
     * Sends orderId with pickup_lat and pickup_lon to the confirmArrived endpoint; the coordinates
     * are passed through unchanged and not validated here.
     */
    public static void confirmOrder(Activity context,
                                    final IConfirmOrderResponse listener, Map<String, String> headerMap,
                                    String orderId, double pickup_lat, double pickup_lon) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .confirmArrived(orderId, pickup_lat, pickup_lon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArrivedResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The Throwable's toString goes to onConfirmOrderFailed before the
                                // refresh hook; if the callback throws, the hook is skipped.
                                listener.onConfirmOrderFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(ArrivedResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                // API_OK is the only success; the ArrivedResponse is handed over
                                // whole.
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onConfirmOrderSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        listener.onConfirmOrderFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // For this call API_DATA_ERROR goes to
                                        // onResolveStuckingTrip, the same handling used by
                                        // callAcceptOrder, requestCalculateOrder, startTrip and
                                        // confirmCashCollected.
                                        listener.onResolveStuckingTrip();
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        // A code matched by no branch is passed on as its decimal
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized text at once and nothing is sent.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for requestCalculateOrder. onRequestCalculateCashFailed receives three kinds of
     * text: a Throwable's toString, a localized resource string, or the server's own message.
     */
    public interface IRequestCalculateCashResponse extends CoreListener {
        void onRequestCalculateCashSuccess(CalculateResponse result) throws Exception;

        void onRequestCalculateCashFailed(String err) throws Exception;
    }

    /**
     * Sends orderId with dropOff_lat and dropOff_lon to requestCalculateCash. Offline, the failure
     * callback receives the network text instead of onNetworkError.
     */
    public static void requestCalculateOrder(Activity context,
                                             final IRequestCalculateCashResponse listener, Map<String, String> headerMap,
                                             String orderId, double dropOff_lat, double dropOff_lon)
            throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .requestCalculateCash(orderId, dropOff_lat, dropOff_lon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CalculateResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach the failure callback first, then the
                                // refresh hook, both in one try.
                                listener.onRequestCalculateCashFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(CalculateResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                // API_OK hands the CalculateResponse to the success callback
                                // unchanged.
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onRequestCalculateCashSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL yields the localized str_request_calculate_fail
                                        // text rather than the numeric code, unlike the
                                        // code-as-text failures of most other calls.
                                        listener.onRequestCalculateCashFailed(context.getResources()
                                                .getString(R.string.str_request_calculate_fail));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onResolveStuckingTrip for this
                                        // call, as in startTrip.
                                        listener.onResolveStuckingTrip();
                                    } catch (Exception e) {
                                    }

                                }else if (soAnswersResponse.getCode() == API_PREVENT_REQUEST_CALCULAT_SOON) {
                                    try {
                                        // API_PREVENT_REQUEST_CALCULAT_SOON is compared only after
                                        // the four shared constants and forwards the reply's
                                        // getMessage through String.valueOf, so the shown text
                                        // comes from the server, not from resources.
                                        listener.onRequestCalculateCashFailed(String.valueOf(soAnswersResponse.getMessage()));
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        // Other codes reach onDataServerError as their decimal
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }
                            } else {
                                try {
                                    // A null reply goes to onDataServerError(null).
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                }

                            }
                        }
                    });
        } else {
            // Offline the failure callback gets the localized network text synchronously; an
            // exception it throws propagates to the caller.
            listener.onRequestCalculateCashFailed(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for startTrip; the method names are spelled onStarTrip, so implementations must
     * match that spelling exactly.
     */
    public interface IStartTripResponse extends CoreListener {
        void onStarTripSuccess(StartTripResponse result) throws Exception;

        void onStarTripFailed(String err) throws Exception;
    }

    /**
     * Sends bookingId with pickup_lat and pickup_lon to startTrip; the coordinates are passed as
     * given.
     */
    public static void startTrip(Activity context, final IStartTripResponse listener,
                                 Map<String, String> headerMap, String bookingId, double pickup_lat,
                                 double pickup_lon) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .startTrip(bookingId, pickup_lat, pickup_lon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StartTripResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The Throwable's toString goes to onStarTripFailed, then the
                                // refresh hook, in one try.
                                listener.onStarTripFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from either listener call in onError is sent to
                                // Crashlytics.logException instead of being dropped; the onNext
                                // branches below still drop theirs.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(StartTripResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {

                                    try {
                                        // API_OK hands the StartTripResponse to onStarTripSuccess.
                                        listener.onStarTripSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL is reported as the code's decimal text.
                                        listener.onStarTripFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onResolveStuckingTrip for this
                                        // call.
                                        listener.onResolveStuckingTrip();
                                    } catch (Exception e) {
                                    }

                                }else {
                                    try {
                                        // Codes matched by no branch go to onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError gets the localized network text and no request is built.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for confirmCashCollected; success carries the plain CoreResponse.
     */
    public interface IConfirmCashCollectedResponse extends CoreListener {
        void onConfirmCashCollectedSuccess(CoreResponse result) throws Exception;

        void onConfirmCashCollectedFailed(String err) throws Exception;
    }

    public static void confirmCashCollected(Activity context,
                                            final IConfirmCashCollectedResponse listener,
                                            Map<String, String> headerMap, String orderId, double toll,
                                            double total_price, double getDiscountRider, double getDiscountUser,
                                            double getDiscount) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .confirmCashCollected(orderId, toll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The Throwable's toString reaches onConfirmCashCollectedFailed
                                // before the refresh hook.
                                listener.onConfirmCashCollectedFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from the failure callback or the refresh hook is
                                // logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {

                                    try {
                                        // API_OK hands the CoreResponse to the success callback.
                                        listener.onConfirmCashCollectedSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL reaches the failure callback as its decimal
                                        // text.
                                        listener.onConfirmCashCollectedFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onResolveStuckingTrip, the same
                                        // routing as startTrip and confirmOrder.
                                        listener.onResolveStuckingTrip();
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Remaining codes go to onDataServerError as text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }
                            } else {
                                try {
                                    // A null reply reaches onDataServerError(null).
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        } else {
            // Offline, onNetworkError receives the localized network text synchronously.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for completeTrip; success carries the plain CoreResponse.
     */
    public interface ICompleteTripResponse extends CoreListener {
        void onCompleteTripSuccess(CoreResponse result) throws Exception;

        void onCompleteTripFailed(String err) throws Exception;
    }

    /**
     * Sends orderId to completeTrip with the given headers; results arrive on the main thread.
     */
    public static void completeTrip(Activity context, final ICompleteTripResponse listener,
                                    Map<String, String> headerMap, String orderId) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .completeTrip(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors go to onCompleteTripFailed, then the refresh
                                // hook, in one try.
                                listener.onCompleteTripFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those two listener calls is logged to
                                // Crashlytics rather than dropped.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                // The refresh hook runs first with its own try, before any
                                // dispatch branch.
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {

                                    try {
                                        // API_OK hands the CoreResponse to onCompleteTripSuccess.
                                        listener.onCompleteTripSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL becomes the code's decimal text.
                                        listener.onCompleteTripFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {

                                    try {
                                        // Unlike startTrip, API_DATA_ERROR here goes to
                                        // onParseDataError with the localized data-error text and
                                        // byte 0, not to onResolveStuckingTrip.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        // Codes matched by no branch go to onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized network text and nothing is sent.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for rating; success carries the plain CoreResponse.
     */
    public interface IRatingResponse extends CoreListener {
        void onRatingSuccess(CoreResponse result) throws Exception;

        void onRatingFailed(String err) throws Exception;
    }

    /**
     * Sends orderId, rate and comment to rating unchanged; no range or length check is made here,
     * so any int rate and any comment, including null, is passed on.
     */
    public static void rating(Activity context, final IRatingResponse listener,
                              Map<String, String> headerMap, String orderId, int rate, String comment)
            throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .rating(orderId, rate, comment)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The Throwable's toString reaches onRatingFailed before the
                                // refresh hook.
                                listener.onRatingFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the CoreResponse to onRatingSuccess.
                                        listener.onRatingSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL reaches onRatingFailed as the code's decimal
                                        // text.
                                        listener.onRatingFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 0.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Remaining codes go to onDataServerError as text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError gets the localized network text synchronously.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for getDirections; both methods also receive the stateDriver value given to the
     * request, so one listener can tell which request a result belongs to.
     */
    public interface IGetDirectionsResponse extends CoreListener {
        /**
         * stateDriver is the same int the caller passed to getDirections, carried through the
         * final local captured by the subscriber.
         */
        void onGetDirectionsSuccess(DirectionResponse result, int stateDriver) throws Exception;

        void onGetDirectionsFailed(String err, int stateDriver) throws Exception;
    }

    /**
     * Sends origin and destination coordinates with calculateCost to getDirections. stateDriver is
     * not sent; it is only echoed back to the listener.
     */
    public static void getDirections(Activity context, final IGetDirectionsResponse listener,
                                     Map<String, String> headerMap, double origin_lat, double origin_lon,
                                     double destin_lat, double destin_lon, final int stateDriver,
                                     int calculateCost) throws Exception {
        if (isNetworkConnected(context)) {
            // calculateCost is forwarded as an int with no check here; its meaning is decided by
            // the server.
            getApiListener(headerMap)
                    .getDirections(origin_lat, origin_lon, destin_lat, destin_lon,
                            calculateCost).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DirectionResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // On transport failure the listener receives the Throwable's text
                                // together with stateDriver, then the refresh hook runs in the
                                // same try.
                                listener.onGetDirectionsFailed(e.toString(), stateDriver);
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(DirectionResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the DirectionResponse and the captured
                                        // stateDriver to the success callback.
                                        listener.onGetDirectionsSuccess(soAnswersResponse, stateDriver);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL passes the code's decimal text with
                                        // stateDriver.
                                        listener.onGetDirectionsFailed(String
                                                .valueOf(soAnswersResponse.getCode()), stateDriver);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        // Token expiry goes to the inherited onLoginTokenExpired,
                                        // without stateDriver.
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }

                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 0; stateDriver is not passed on
                                        // this path.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        // Codes matched by no branch reach onDataServerError as
                                        // text, without stateDriver.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }

                                }
                            } else {
                                try {
                                    // A null reply reaches onDataServerError(null).
                                    listener.onDataServerError(null);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        } else {
            // Offline, the failure callback receives the network text and stateDriver instead of
            // onNetworkError; an exception it throws propagates to the caller.
            listener.onGetDirectionsFailed(context.getResources().getString(
                    R.string.txt_network_error), stateDriver);
        }
    }

    /**
     * Callbacks for getHistoryTrip. Every outcome except token expiry and offline arrives through
     * these two methods; onDataServerError is never called by this flow.
     */
    public interface IGetHistoryTripResponse extends CoreListener {
        void onGetHistoryTripSuccess(HistoryTripResponse result) throws Exception;

        void onGetHistoryTripFailed(String err) throws Exception;
    }

    /**
     * Callbacks for getTripToday; the success method also receives the isFromLogin flag given to
     * the request.
     */
    public interface IGetHistoryTripTodayResponse extends CoreListener {
        void onGetHistoryTripTodaySuccess(HistoryTripResponse result, boolean isFromLogin) throws Exception;

        void onGetHistoryTripTodayFailed(String err) throws Exception;
    }

    /**
     * Requests one page of trip history; page is sent as given, with no lower bound checked here.
     */
    public static void getHistoryTrip(final IGetHistoryTripResponse listener,
                                      Map<String, String> headerMap, int page, Activity context)
            throws Exception {
        if (isNetworkConnected(context)) {
            // getHistoryTrip takes only the page number; the rest of the query is whatever
            // headerMap carries.
            getApiListener(headerMap)
                    .getHistoryTrip(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HistoryTripResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach onGetHistoryTripFailed with the
                                // Throwable's text, then the refresh hook runs.
                                listener.onGetHistoryTripFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(HistoryTripResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the HistoryTripResponse to
                                        // onGetHistoryTripSuccess.
                                        listener.onGetHistoryTripSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL becomes the code's decimal text.
                                        listener.onGetHistoryTripFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR is reported through the failure callback
                                        // with the localized data-error text, not through
                                        // onParseDataError.
                                        listener.onGetHistoryTripFailed(context.getResources()
                                                .getString(R.string.txt_data_error));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Unlike most calls, a code matched by no branch goes to
                                        // the failure callback as text, not to onDataServerError.
                                        listener.onGetHistoryTripFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                try {
                                    // A null reply reaches onGetHistoryTripFailed with a null
                                    // argument, so that method must accept null.
                                    listener.onGetHistoryTripFailed(null);
                                } catch (Exception e) {
                                }
                            }
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            // Offline, onNetworkError receives the localized network text synchronously.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Requests one page of today's trips. isFromLogin is not sent; it is captured as final and
     * handed back only with a successful result.
     */
    public static void getTripToday(final IGetHistoryTripTodayResponse listener, Map<String, String> headerMap, int page, Activity context, final boolean isFromLogin)
            throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .getTodayTrip(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HistoryTripResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach onGetHistoryTripTodayFailed, then the
                                // refresh hook, in one try; a throw here is dropped, not logged.
                                listener.onGetHistoryTripTodayFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                        }

                        @Override
                        public void onNext(HistoryTripResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK delivers the response with the captured
                                        // isFromLogin flag.
                                        listener.onGetHistoryTripTodaySuccess(soAnswersResponse, isFromLogin);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL becomes the code's decimal text.
                                        listener.onGetHistoryTripTodayFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    // an expired token is ignored here
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to the failure callback with the
                                        // localized data-error text.
                                        listener.onGetHistoryTripTodayFailed(context.getResources()
                                                .getString(R.string.txt_data_error));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Codes matched by no branch also go to the failure
                                        // callback as text, not to onDataServerError.
                                        listener.onGetHistoryTripTodayFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                try {
                                    // A null reply reaches onGetHistoryTripTodayFailed(null).
                                    listener.onGetHistoryTripTodayFailed(null);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        } else {
            // Offline, onNetworkError gets the localized network text at once.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for getCurrentState. Besides success and failure, a reply can ask for a retry,
     * report the 404 path, or switch the 2-way mode on or off.
     */
    public interface IGetCurrentStateResponse extends CoreListener {
        void onGetCurrentStateSuccess(CurrentStateResponse result) throws Exception;

        void onGetCurrentStateFailed(String err) throws Exception;

        /**
         * Called for every transport error from this request; the Throwable itself is not passed
         * on.
         */
        void onGetCurrentNeedRetry() throws Exception;

        /**
         * Reached for API_DATA_ERROR, for any code matched by no branch, and for a null reply.
         */
        void onGetCurrentState404() throws Exception;

        /**
         * Reached only when the reply code equals ENABLE_CODE_2WAYS_PERMISSION; the whole response
         * is handed over.
         */
        void onEnable2WayMode(CurrentStateResponse result) throws Exception;

        void onDisable2WayMode(CurrentStateResponse result) throws Exception;
    }

    /**
     * Fetches the current state for orderId; offline, onNetworkError receives the localized
     * network text synchronously.
     */
    public static void getCurrentState(Activity context, final IGetCurrentStateResponse listener, Map<String, String> headerMap, String orderId)
            throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .getCurrentState(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CurrentStateResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Logs the error at verbose level under the tag "TEST" before
                            // notifying the listener.
                            Log.v("TEST", "getCurrentState onError: " + e.toString());

                            try {
                                // A transport failure is reported as a request to retry, not as a
                                // failure with text; the refresh hook follows in the same try.
                                listener.onGetCurrentNeedRetry();
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }
                        }

                        @Override
                        public void onNext(CurrentStateResponse currentStateResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e) {
                            }
                            if (currentStateResponse != null) {
                                // API_OK hands the CurrentStateResponse to
                                // onGetCurrentStateSuccess.
                                if (currentStateResponse.getCode() == API_OK) {
                                    try {
                                        listener.onGetCurrentStateSuccess(currentStateResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (currentStateResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL reaches onGetCurrentStateFailed as the code's
                                        // decimal text.
                                        listener.onGetCurrentStateFailed(String
                                                .valueOf(currentStateResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (currentStateResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (currentStateResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // For this call API_DATA_ERROR goes to
                                        // onGetCurrentState404, the same hook as unknown codes and
                                        // a null reply.
                                        listener.onGetCurrentState404();
                                    } catch (Exception e) {
                                    }
                                } else if (currentStateResponse.getCode() == ENABLE_CODE_2WAYS_PERMISSION) {
                                    try {
                                        listener.onEnable2WayMode(currentStateResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (currentStateResponse.getCode() == DISABLE_CODE_2WAYS_PERMISSION) {
                                    try {
                                        listener.onDisable2WayMode(null);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // A code matched by no branch goes to onGetCurrentState404
                                        // rather than onDataServerError, so this flow never calls
                                        // onDataServerError.
                                        listener.onGetCurrentState404();
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                try {
                                    // A null reply is also treated as the 404 case.
                                    listener.onGetCurrentState404();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        } else {
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for both GPS calls; stateDriver is echoed back with each result so the listener
     * can tell which state sent the request.
     */
    public interface IGetCurrentGPSResponse extends CoreListener {
        void onGetCurrentGPSSuccess(CurrentGPSResponse result, int stateDriver) throws Exception;

        void onGetCurrentGPSFail(String err, int stateDriver) throws Exception;
    }

    /**
     * Sends lat, lon and heading to getCurrentGPS. The connectivity test is not applied here, so
     * the request is always built and a lack of network surfaces through onError.
     */
    public static void getCurrentGPS(Activity context, final IGetCurrentGPSResponse listener,
                                     Map<String, String> headerMap, double lat, double lon,
                                     final int stateDriver, int heading) throws Exception {
        // heading is forwarded as an int and stateDriver stays local, captured for the callbacks.
        getApiListener(headerMap)
                .getCurrentGPS(lat, lon, heading)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrentGPSResponse>() {
                    @Override
                    public void onCompleted() {
                        try {
                            listener.onRefreshStateViewAfterCallApi(null);
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Transport errors reach onGetCurrentGPSFail with the Throwable's text
                            // and stateDriver.
                            listener.onGetCurrentGPSFail(e.toString(), stateDriver);
                            listener.onRefreshStateViewAfterCallApi(null);
                        } catch (Exception e1) {
                            // An exception from those listener calls is logged to Crashlytics.
                            Crashlytics.logException(e1);
                        }
                    }

                    @Override
                    public void onNext(CurrentGPSResponse soAnswersResponse) {
                        try {
                            listener.onRefreshStateViewAfterCallApi(null);
                        } catch (Exception e1) {
                        }
                        if (soAnswersResponse != null) {
                            if (soAnswersResponse.getCode() == API_OK) {
                                try {
                                    // API_OK hands the CurrentGPSResponse and stateDriver to the
                                    // success callback.
                                    listener.onGetCurrentGPSSuccess(soAnswersResponse, stateDriver);
                                } catch (Exception e) {
                                }
                            } else if (soAnswersResponse.getCode() == API_FAIL) {
                                try {
                                    // API_FAIL passes the code's decimal text with stateDriver.
                                    listener.onGetCurrentGPSFail(String
                                            .valueOf(soAnswersResponse.getCode()), stateDriver);
                                } catch (Exception e) {
                                }
                            } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                try {
                                    listener.onLoginTokenExpired();
                                } catch (Exception e) {
                                }
                            } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                try {
                                    // API_DATA_ERROR goes to onParseDataError with the localized
                                    // text and byte 0; context is used only in this branch.
                                    listener.onParseDataError(context.getResources()
                                            .getString(R.string.txt_data_error), (byte) 0);
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    // Codes matched by no branch reach onDataServerError as text.
                                    listener.onDataServerError(String
                                            .valueOf(soAnswersResponse.getCode()));
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                // A null reply reaches onDataServerError(null).
                                listener.onDataServerError(null);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * Same dispatch as getCurrentGPS, but the request carries no coordinates or heading, and
     * connectivity is checked first.
     */
    public static void getCurrentGPSWithoutLocation(Activity context,
                                                    final IGetCurrentGPSResponse listener, Map<String, String> headerMap,
                                                    final int stateDriver) throws Exception {
        if (isNetworkConnected(context)) {
            // Calls the no-argument getCurrentGPS overload of the service interface.
            getApiListener(headerMap)
                    .getCurrentGPS()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CurrentGPSResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach onGetCurrentGPSFail with the Throwable's
                                // text and stateDriver.
                                listener.onGetCurrentGPSFail(e.toString(), stateDriver);
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(CurrentGPSResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the response and stateDriver to the success
                                        // callback.
                                        listener.onGetCurrentGPSSuccess(soAnswersResponse, stateDriver);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL passes the code's decimal text with
                                        // stateDriver.
                                        listener.onGetCurrentGPSFail(String
                                                .valueOf(soAnswersResponse.getCode()), stateDriver);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 0.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Codes matched by no branch reach onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized network text synchronously.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for cancelTrip; success carries no argument, so the CoreResponse is not passed on.
     */
    public interface ICancelTripResponse extends CoreListener {
        void onCancelTripSuccess() throws Exception;

        void onCancelTripFail(String err) throws Exception;
    }

    /**
     * Sends bookingId to cancelTrip; the flow is the same as cancelOrder apart from the endpoint
     * and the argument-free success callback.
     */
    public static void cancelTrip(Activity context, final ICancelTripResponse listener,
                                  Map<String, String> headerMap, String bookingId) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .cancelTrip(bookingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors go to onCancelTripFail, then the refresh hook.
                                listener.onCancelTripFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK fires onCancelTripSuccess with no argument; the
                                        // response object is dropped.
                                        listener.onCancelTripSuccess();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL reaches onCancelTripFail as the code's decimal
                                        // text.
                                        listener.onCancelTripFail(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 0.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 0);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Codes matched by no branch reach onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized network text at once.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for forgotPassword; failures arrive either as a Throwable's text or as localized
     * resource strings, never as a bare code.
     */
    public interface IForgotPasswordResponse extends CoreListener {
        void onForgotPasswordSuccess(ForgotResponse result) throws Exception;

        void onForgotPasswordFailed(String err) throws Exception;
    }

    /**
     * Sends the phone number for a password reset. No header map is passed, so the proxy is built
     * with a null map.
     */
    public static void forgotPassword(Activity context, final IForgotPasswordResponse listener,
                                      String phone) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(null)
                    .forgotPassword(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ForgotResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach onForgotPasswordFailed with the
                                // Throwable's text, then the refresh hook.
                                listener.onForgotPasswordFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(ForgotResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the ForgotResponse to
                                        // onForgotPasswordSuccess.
                                        listener.onForgotPasswordSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL yields the localized txt_data_error text rather
                                        // than the numeric code.
                                        listener.onForgotPasswordFailed(context.getResources()
                                                .getString(R.string.txt_data_error));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with byte 3,
                                        // where the trip calls pass 0; createPassword,
                                        // catchVisitor and releaseVisitor also pass 3.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_USER_NOT_FOUND) {
                                    try {
                                        // API_DATA_USER_NOT_FOUND maps to the
                                        // txt_forgot_error_20000 resource text.
                                        listener.onForgotPasswordFailed(context.getResources()
                                                .getString(R.string.txt_forgot_error_20000));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_MISSING_PARAMETER_FORGOT_FWD) {
                                    try {
                                        // API_DATA_MISSING_PARAMETER_FORGOT_FWD maps to the
                                        // txt_forgot_error_20001 resource text.
                                        listener.onForgotPasswordFailed(context.getResources()
                                                .getString(R.string.txt_forgot_error_20001));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Codes matched by no branch reach onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized network text synchronously.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for createPassword; success carries the plain CoreResponse.
     */
    public interface ICreateNewPasswordResponse extends CoreListener {
        void onCreatePasswordSuccess(CoreResponse result) throws Exception;

        void onCreatePasswordFailed(String err) throws Exception;
    }

    /**
     * The request takes the verify code first, then the password, then the user id, which is not
     * this method's parameter order. Keep the two in step when either changes. No header map is
     * supplied.
     */
    public static void createPassword(Activity context, final ICreateNewPasswordResponse listener,
                                      String password, String verifyCode, String userId) throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(null)
                    .createPass(verifyCode, password, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach onCreatePasswordFailed with the
                                // Throwable's text, then the refresh hook.
                                listener.onCreatePasswordFailed(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }

                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        listener.onCreatePasswordSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL becomes the code's decimal text, unlike
                                        // forgotPassword, which shows a resource string for the
                                        // same code.
                                        listener.onCreatePasswordFailed(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 3.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_WRONG_CODE_CREATE_FWD) {
                                    try {
                                        // API_DATA_WRONG_CODE_CREATE_FWD maps to the
                                        // txt_forgot_error_21000 resource text.
                                        listener.onCreatePasswordFailed(context.getResources()
                                                .getString(R.string.txt_forgot_error_21000));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_MISSING_PARAMETER_CREATE_FWD) {
                                    try {
                                        // API_DATA_MISSING_PARAMETER_CREATE_FWD reuses the
                                        // txt_forgot_error_20001 text that forgotPassword shows
                                        // for its missing-parameter code.
                                        listener.onCreatePasswordFailed(context.getResources()
                                                .getString(R.string.txt_forgot_error_20001));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Codes matched by no branch reach onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized network text at once.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for catchVisitor; the method names begin with a lower-case "catch", so
     * implementations must match that exactly.
     */
    public interface ICatchVisitorResponse extends CoreListener {
        void oncatchVisitorSuccess(CoreResponse result) throws Exception;

        void oncatchVisitorFail(String err) throws Exception;
    }

    /**
     * Parameter order puts headerMap before listener, unlike most request methods here; originLat
     * and originLon are sent unchanged to catchVisitor.
     */
    public static void catchVisitor(Activity context, Map<String, String> headerMap,
                                    final ICatchVisitorResponse listener, double originLat, double originLon)
            throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .catchVisitor(originLat, originLon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach oncatchVisitorFail with the Throwable's
                                // text, then the refresh hook.
                                listener.oncatchVisitorFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }
                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the CoreResponse to oncatchVisitorSuccess.
                                        listener.oncatchVisitorSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL becomes the code's decimal text.
                                        listener.oncatchVisitorFail(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 3.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == 21001) {
                                    try {
                                        listener.oncatchVisitorFail(context.getResources()
                                                .getString(R.string.txt_forgot_error_21000));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == 2100) {
                                    try {
                                        // A reply code of 2100 is shown with the
                                        // txt_forgot_error_20001 text.
                                        listener.oncatchVisitorFail(context.getResources()
                                                .getString(R.string.txt_forgot_error_20001));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        // Codes matched by no branch reach onDataServerError as
                                        // text.
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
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
            // Offline, onNetworkError receives the localized network text synchronously.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }

    /**
     * Callbacks for releaseVisitor; dispatch mirrors catchVisitor code for code.
     */
    public interface IReleaseVisitorResponse extends CoreListener {
        void onReleaseVisitorSuccess(CoreResponse result) throws Exception;

        void onReleaseVisitorFail(String err) throws Exception;
    }

    /**
     * Same parameter order as catchVisitor, with headerMap before listener; the coordinates go to
     * releaseVisitor unchanged.
     */
    public static void releaseVisitor(Activity context, Map<String, String> headerMap,
                                      final IReleaseVisitorResponse listener, double originLat, double originLon)
            throws Exception {
        if (isNetworkConnected(context)) {
            getApiListener(headerMap)
                    .releaseVisitor(originLat, originLon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CoreResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Transport errors reach onReleaseVisitorFail with the Throwable's
                                // text, then the refresh hook.
                                listener.onReleaseVisitorFail(e.toString());
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                                // An exception from those listener calls is logged to Crashlytics.
                                Crashlytics.logException(e1);
                            }
                        }

                        @Override
                        public void onNext(CoreResponse soAnswersResponse) {
                            try {
                                listener.onRefreshStateViewAfterCallApi(null);
                            } catch (Exception e1) {
                            }

                            if (soAnswersResponse != null) {
                                if (soAnswersResponse.getCode() == API_OK) {
                                    try {
                                        // API_OK hands the CoreResponse to
                                        // onReleaseVisitorSuccess.
                                        listener.onReleaseVisitorSuccess(soAnswersResponse);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_FAIL) {
                                    try {
                                        // API_FAIL becomes the code's decimal text.
                                        listener.onReleaseVisitorFail(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_LOGIN_EXPIRED) {
                                    try {
                                        listener.onLoginTokenExpired();
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == API_DATA_ERROR) {
                                    try {
                                        // API_DATA_ERROR goes to onParseDataError with the
                                        // localized text and byte 3.
                                        listener.onParseDataError(context.getResources()
                                                .getString(R.string.txt_data_error), (byte) 3);
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == 21001) {
                                    try {
                                        // A reply code of 21001 maps to the txt_forgot_error_21000
                                        // text, the same as in catchVisitor.
                                        listener.onReleaseVisitorFail(context.getResources()
                                                .getString(R.string.txt_forgot_error_21000));
                                    } catch (Exception e) {
                                    }
                                } else if (soAnswersResponse.getCode() == 2100) {
                                    try {
                                        // A reply code of 2100 maps to the txt_forgot_error_20001
                                        // text.
                                        listener.onReleaseVisitorFail(context.getResources()
                                                .getString(R.string.txt_forgot_error_20001));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        listener.onDataServerError(String
                                                .valueOf(soAnswersResponse.getCode()));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                try {
                                    // A null reply reaches onDataServerError(null), and any
                                    // exception it throws is dropped.
                                    listener.onDataServerError(null);
                                } catch (Exception e) { }

                            }
                        }
                    });
        } else {
            // Offline, onNetworkError receives the localized network text at once and no request
            // is built.
            listener.onNetworkError(context.getResources().getString(
                    R.string.txt_network_error));
        }
    }
}
