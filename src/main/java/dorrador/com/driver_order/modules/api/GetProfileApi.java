/*
 * Requests a ProfileResponse through ApiManager's getProfile call and routes the result to an
 * IGetProfileApiResposne listener. A failed connectivity check ends the call at once with
 * onNetworkError. Otherwise the request runs on an IO thread and its callbacks are observed on the
 * main thread. onNext refreshes the listener's state view, then selects exactly one callback from
 * the response code. onError reports the Throwable text and then refreshes.
 */
package dorrador.com.driver_order.modules.api;

import android.app.Activity;

import java.util.Map;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.api_response.ProfileResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static dorrador.com.driver_order.modules.base.BaseConstant.API_DATA_ERROR;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_FAIL;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_LOGIN_EXPIRED;
import static dorrador.com.driver_order.modules.base.BaseConstant.API_OK;

public class GetProfileApi {
    /**
     * Profile-specific success and failure callbacks. The network, login, parse and state-refresh
     * callbacks come from CoreListener.
     */
    public interface  IGetProfileApiResposne extends CoreListener {
        void onGetProfileApiSuccess(ProfileResponse profileResponse) throws Exception;

        /**
         * Receives the Throwable text on transport errors, or the localized str_send_get_profile
         * text when the code is API_FAIL.
         */
        void onGetProfileApiFail(String message) throws Exception;
    }

    /**
     * The headers map is handed unchanged to ApiManager.getApiListener. activity serves both the
     * connectivity check and the string lookups inside the callbacks.
     */
    public static void getProfile(final Activity activity, final Map<String, String> headers, final IGetProfileApiResposne
            listener) throws Exception {
        // Only a connected device reaches the request. Otherwise control jumps to the
        // onNetworkError branch and nothing is subscribed.
        if (ApiManager.isNetworkConnected(activity)) {
            // The request is made on Schedulers.io(), and results are switched back to the Android
            // main thread before any listener method runs.
            ApiManager.getApiListener(headers)
                      .getProfile()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Subscriber<ProfileResponse>() {
                          // After a normal onNext, completion refreshes the state view again.
                          // After an error, RxJava does not call this method.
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
                                  // Both calls sit in one try. If onGetProfileApiFail throws, the
                                  // catch prints the trace and the refresh is not reached.
                                  listener.onGetProfileApiFail(e.toString());
                                  listener.onRefreshStateViewAfterCallApi(null);
                              } catch (Exception e1) {
                                  e1.printStackTrace();
                              }
                          }

                          @Override
                          public void onNext(final ProfileResponse profileResponse) {
                              try {
                                  // The refresh comes before the code checks and has its own try.
                                  // A failure in it still lets the response be delivered.
                                  listener.onRefreshStateViewAfterCallApi(null);
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }

                              // A null response skips all code checks and goes straight to
                              // onDataServerError(null).
                              if (profileResponse != null) {
                                  // Only API_OK hands the response object to the listener. Every
                                  // other code leads to a message or signal instead.
                                  if (profileResponse.getCode() == API_OK) {
                                      try {
                                          listener.onGetProfileApiSuccess(profileResponse);
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  } else if(profileResponse.getCode() == API_FAIL) {
                                      try {
                                          listener.onGetProfileApiFail(activity.getResources().getString(R.string.str_send_get_profile));
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  } else if (profileResponse.getCode() == API_LOGIN_EXPIRED) {
                                      try {
                                          // An expired login carries no message. The listener gets
                                          // only the signal.
                                          listener.onLoginTokenExpired();
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  } else if (profileResponse.getCode() == API_DATA_ERROR) {
                                      // data format error
                                      try {
                                          // The localized txt_data_error text goes out with the
                                          // byte 3, as the other API classes in this package do.
                                          listener.onParseDataError(activity.getResources().getString(R.string
                                                  .txt_data_error), (byte) 3);
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  } else {
                                      try {
                                          // Unknown codes are passed as their decimal text. For
                                          // example, 418 becomes "418".
                                          listener.onDataServerError(String.valueOf(profileResponse.getCode()));
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              } else {
                                  try {
                                      listener.onDataServerError(null);
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                              }
                          }
                      });
        } else {
            // This call runs on the caller's thread and is not wrapped, so anything it throws
            // leaves getProfile.
            listener.onNetworkError(activity.getResources().getString(R.string.txt_network_error));
        }
    }
}
