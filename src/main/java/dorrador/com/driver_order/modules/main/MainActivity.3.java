package dorrador.com.driver_order.modules.main;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.accept.AcceptFragment;
import dorrador.com.driver_order.modules.accept.AcceptListener;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.api.CreateBookingApi;
import dorrador.com.driver_order.modules.api.GetBalanceInfoApi;
import dorrador.com.driver_order.modules.api.ReportTwoWayApi;
import dorrador.com.driver_order.modules.api.SendOfflineModeApi;
import dorrador.com.driver_order.modules.api.suggested_places.SuggestedPlaceApi;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.detail.DetailFragment;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingFragment;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.setting.SettingActivity;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.services.service_model.CMDStartService;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.KeyboardUtils;

/**
 * Main driver screen. It hosts the trip-step fragments, which it finds by tag, and receives the
 * API, sensor, map and fragment callbacks listed here. Trip progress is kept both in the static
 * flags below and in persisted responses.
 */
public class MainActivity extends CoreActivity implements MainListener
        , AcceptListener, WorkingListener, CustomizeDialog.CustomizeDialogListener
        , RatingListener, ListDirectionsAdapter.ListEventParkingListener
        , InfoBottomListener, ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse
        , ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse
        , ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse
        , ApiManager.IRatingResponse, ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse
        , ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener
        , ApiManager.ICatchVisitorResponse, ApiManager.IReleaseVisitorResponse
        , FindOutsideTripListener
        , SuggestedPlaceApi.ISuggestedPlaceApiResponse
        , ListSuggestedPlacesAdapter.IListSuggestedPlacesListener
        , CreateBookingApi.ICreateBookingApiResponse
        , SensorEventListener
        , GetBalanceInfoApi.IGetBalanceInfoApi
        , SendOfflineModeApi.ISendOfflineModeApi
        , OnMapReadyCallback
        , ReportTwoWayApi.IReportTwoWayApi {

    private MainPresenter presenter;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.nav_drawer)
    CustomNavigationView navigationView;

    //trip on way
    private Booking booking;

    /**
     * Counter kept in a byte; clearAllDataWorking sets it back to 0 for each new trip.
     */
    private byte numbRetryNetwork;
    /**
     * Static, so the value outlives this activity instance and is shared with any other instance.
     * onResetMainView sets it back to false.
     */
    public static boolean isAccepted; //order accepted
    /**
     * Static trip-step flags survive activity recreation. clearAllDataWorking and onResetMainView
     * are the only places here that reset them.
     */
    private static boolean isArrived;
    private static boolean isStartTrip;
    private static boolean isFinishTrip;
    private static boolean isHideLayoutBottom;

    private HistoryTripResponse cachedHistoryToday;

    private Location mLocation;
    // updating location
    private boolean mRequestingLocationUpdates;

    private DirectionResponse dataLocation;

    private static boolean isDrawPathMode;

    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    private LocationCallback mLocationCallback;
    final Handler handler;
    private boolean isAutoZooming;
    private GoogleMap mapView;

    /**
     * Both branches make the same request with code 34; the rationale flag only changes the log
     * line. The result arrives in onRequestPermissionsResult with that code.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION );
        // True if the user denied the request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.v("TEST", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION },
                    34);
        } else {
            Log.v("TEST", "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION },
                    34);
        }
    }

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    /**
     * Location updates start only after the settings check succeeds and fine or coarse permission
     * is granted. Looper.myLooper() is the thread running the success listener, which for an
     * activity-bound listener is the main thread.
     */
    protected void startLocationUpdates() throws Exception {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.v("TEST", "All location settings are satisfied.");
                        if (ActivityCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The status code decides whether a system dialog can fix the settings;
                        // this cast expects the failure to be an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.v("TEST", "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's answer comes back to onActivityResult with
                                    // request code 1.
                                    rae.startResolutionForResult(MainActivity.this, 1);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.v("TEST", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TEST","onResume");
        cancelAlarmWakeup();
        presenter.registerGCM(this);
        try {
            // Without permission, ask for it. With permission but mRequestingLocationUpdates
            // false, nothing is started.
            if (mRequestingLocationUpdates && checkPermissions() ) {
                startLocationUpdates();
            }
             else if (!checkPermissions()) {
                requestPermissions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same receiver is registered for both actions here, and unregistered once in onStop.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("registrationComplete"));
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("pushNotification"));
            } catch (Exception e) {
            }
        }
        if (checkLocationPermission()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            }
        }
        // Show the cached history at once, then fetch a fresh copy without a loading indicator.
        CoreFragment currentFragment = findCurrentFragmentByTag("tagInfoBottomFragment");
        if (currentFragment != null && currentFragment instanceof InfoBottomFragment) {
            try {
                ((InfoBottomFragment) currentFragment).refreshDataHistoryTrip(cachedHistoryToday, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                requestHistoryTripToday(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mSensorManager may be null, so accelerometer events are simply not received.
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,  mAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
        }


        refreshDataDriverMenuLeft();

        if (SettingActivity.isLogoutFromSetting) {
            closeMenuLeft();
        }

        try {
            checkDisplayPush();
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        onCallGetCurrentState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Current state is fetched 500 ms after resume on the handler. Failures inside the
            // runnable are only printed.
            handler.postDelayed(r, 500L);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (driverHasLogin) {
            try {
                // The balance is requested only for a logged-in driver.
                GetBalanceInfoApi.getBalance(this, LoginResponse.getAuthHeader(driverToken), this);
            } catch (Exception e) {
            }
        }

        checkStatusMode();

        if (driverToken != null) {
            initLocationService(driverToken);
        }
        // reset zooming
        isAutoZooming = true;

        // move camera to current location
        if (mLocation != null) {
            onMoveCameraCurrentLocation();
        }


    }

    private void checkStatusMode() {
        boolean isOfflineMode = getLastStatusMode();
        if (isOfflineMode) {
            displayOfflineMode();
        } else {
            displayOnlineMode();
        }
    }

    /**
     * A cached service response takes priority. An expired token forces logout, and a valid
     * payload is applied as a CurrentGPSResponse. With nothing cached, the socket is opened
     * instead. Only JSON syntax errors are caught here.
     */
    private void checkMLService() {

        String data = CMDStartService.getResponseService(this);
        if (data != null) {
            if (CMDStartService.isTokenExpired(data)) {
                try {
                    onLoginTokenExpired();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    boolean isValid = CMDStartService.isValidResponse(data);
                    if (isValid) {
                        Log.v("SOCKET", "checkMLService 2");
                        CurrentGPSResponse currentGPSResponse =  new Gson().fromJson(data, CurrentGPSResponse.class);
                        if (currentGPSResponse != null) {
                            Log.v("SOCKET", "checkMLService 3");
                            executeGPSSuccess(currentGPSResponse);
                        }
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else {
            initSocket();
        }
    }

    private void refreshDataDriverMenuLeft() {
        if (navigationView != null && driverHasLogin) {
            navigationView.setLeftMenuText(driverName);
            navigationView.setCarNumber(driverCarnumber);
            navigationView.setPhoneUser(driverPhone);
            navigationView.setAvatar(this, driverAvatar);
            navigationView.setBalance(balance);
        }
    }


    /**
     * Location, token and services are stopped before the check. Login opens only when the driver
     * is logged out and an FCM reg id is stored. Otherwise nothing else happens here. The last
     * location goes along as JSON, and the result returns with request code 888.
     */
    private void callLoginActivityWithFcmId() throws Exception {
        resetToken();
        stopService();
        stopLocationUpdates();

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", LoginActivity.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        if (!LoginResponse.isLogin(this) && regId != null) {
            Log.e("TEST", "Firebase reg id found");
            onResetMainView();
            LoginResponse.clearLoginResposne(this);
            resetCachedPush();
            // Pass data to LoginActivity
            Bundle bundle = new Bundle();
            bundle.putString("PASS_REG_FCM_ID_LOGIN_ACTIVITY", regId);
            bundle.putString("PASS_KEY_LOCATION_LOGIN", new Gson().toJson(mLocation));
            startAnotherActivityWithResult(LoginActivity.class, bundle, true, null, 888);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshToken();
        checkDisplayPush();
    }



    @Override
    protected void onStop() {
        super.onStop();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception e) {
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // State is saved only when a location is known, so on restore a missing "location" key
        // also means the flag was not saved.
        if (mLocation != null) {
            outState.putBoolean("requesting-location-updates", mRequestingLocationUpdates);
            outState.putParcelable("location", mLocation);
        }


        super.onSaveInstanceState(outState);
    }

    //////////////// DisplayErrors
    @Override
    public void onNetworkError(String message) throws Exception {
        onDisplayLoadingUber(false);

        resetClickableButton();
        // Dialog type 4 is the same value used for the server-data error below.
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_network_error), false, (byte) 4);
        hideLoading();
    }

    /**
     * setClick(false) is applied to the activity and then to the first fragment found, in this
     * order: working, accept, info bottom, rating, detail, find outside trip. Later fragments are
     * left untouched. Each cast assumes the tag always maps to that fragment type.
     */
    private void resetClickableButton() {
        setClick(false);
        CoreFragment  currentWorkingFragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (currentWorkingFragment != null) {
            ((WorkingFragment)currentWorkingFragment).setClick(false);
            return;
        }
        CoreFragment  currentFragmentByTag = findCurrentFragmentByTag("tagAcceptFragment");
        if (currentFragmentByTag != null) {
            ((AcceptFragment)currentFragmentByTag).setClick(false);
            return;
        }
        CoreFragment  currentFragmentInfoBottom = findCurrentFragmentByTag("tagInfoBottomFragment");
        if (currentFragmentInfoBottom != null) {
            ((InfoBottomFragment) currentFragmentInfoBottom).setClick(false);
            return;
        }
        CoreFragment  currentRatingFragment = findCurrentFragmentByTag("tagRatingFragment");
        if (currentRatingFragment != null) {
            ((RatingFragment)currentRatingFragment).setClick(false);
            return;
        }

        CoreFragment  currentDetailFragment = findCurrentFragmentByTag("tagDetailFragment");
        if (currentDetailFragment != null) {
            ((DetailFragment)currentDetailFragment).setClick(false);
            return;
        }

        CoreFragment  currentFindOutsideTripFragment = findCurrentFragmentByTag("tagFindOutsideTripFragment");
        if (currentFindOutsideTripFragment != null) {
            ((FindOutsideTripFragment)currentFindOutsideTripFragment).setClick(false);
        }
    }

    @Override
    public void onParseDataError(String message, byte typeErrorCode) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onHangOnCrashBug(String message) throws Exception {
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onNetworkSuccess(Object o) throws Exception {
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object o) throws Exception {
        resetClickableButton();
    }

    /**
     * Unlike the other error handlers, this one leaves button state unchanged.
     */
    @Override
    public void onDataServerError(String message) throws Exception {
        onDisplayLoadingUber(false);
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_data_error), false, (byte) 4);
        hideLoading();
    }

    /**
     * The cached push is always dropped. The order is cancelled and the view reset only while the
     * accept screen is showing.
     */
    @Override
    public void onExpiredAccept() throws Exception {
        resetCachedPush();
        CoreFragment currentFragment = findCurrentFragmentByTag("tagAcceptFragment");
        if (currentFragment != null && currentFragment instanceof AcceptFragment) {
            onRequestCancelOrder();
            onResetMainView();
        }

    }

    @Override
    public void onExpiredNonRequest() throws Exception {
        onResetMainView();
    }

    /**
     * Order matters. Map margins and persisted trip data are cleared before the top menu and info
     * fragment are rebuilt, so they render the idle state. The flags are reset at the end.
     */
    private void onResetMainView() throws Exception {
        dynamicMarginMapview(mapView, 0, 0 );

        clearAllDataWorking();

        presenter.refreshMenuTopMainHome();
        presenter.callBackInfoMainFragment(this, R.id.sub_info);
        // reset current location
        resetCurrentLocation();

        // reset state
        isDrawPathMode = false;
        // display button start trip outside or background
        displayButtonStartTripOutside();
        isAccepted = false;
        try {
            requestHistoryTripToday(false);
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyboardUtils.hideKeyboard(this, drawer);
        isFinishTrip = false;
        isHideLayoutBottom = false;
        dataLocation = null;

        isAutoZooming = true;
    }

    private void onMoveCameraCurrentLocation() {
        // In path-drawing mode the camera stays on the route instead of the driver.
        if (mLocation != null && !isDrawPathMode) {
            moveCamera(mLocation.getLatitude(), mLocation.getLongitude(), mapView);
        }
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
    }

    @Override
    public void onLoginTokenExpired() throws Exception {
        // Only one forced logout is started: it is skipped when LoginActivity is already running
        // or the driver is not logged in.
        if (driverHasLogin && !isActivityRunning(LoginActivity.class)) {
            forceLogout(getResources().getString(R.string.str_403_token_expired));
        }

    }



    /**
     * Accept Booking
     * @param booking
     * @throws Exception
     */
    @Override
    public void onClickAcceptBooking(Booking booking) throws Exception {
        this.booking = booking;

        clearAllDataWorking();
        if (driverHasLogin) {

            displayLoading();

            CoreFragment currentAcceptFragmentByTag = findCurrentFragmentByTag("tagAcceptFragment");
            if (currentAcceptFragmentByTag != null && currentAcceptFragmentByTag instanceof AcceptFragment) {
                ((AcceptFragment) currentAcceptFragmentByTag).getPresenter().setAcceptListener(null);
                ((AcceptFragment) currentAcceptFragmentByTag).getPresenter().cancelTimer();
            }
            if (driverHasLogin) {
                // Only the booking id is kept from the passed booking; its other fields are not
                // copied.
                this.booking = new Booking();
                this.booking.setBookingId(booking.getBookingId());
                ApiManager.callAcceptOrder(this,this,booking.getBookingId(), LoginResponse.getAuthHeader(driverToken));
            } else {
                onLoginTokenExpired();
            }
        } else {
            onLoginTokenExpired();
        }

    }

    /**
     * Clears every persisted trip response, then in-memory trip state. booking is set to null
     * before updateOrderTrip, so that call sees no trip. The stored booking id is cleared as well.
     */
    private void clearAllDataWorking() {
        // Delete trip data from local storage
        ChangeDropOffResponse.clearChangeDropOffResponse(this);
        CurrentStateResponse.clearCurrentState(this);
        RequestOrderResponse.clearCurrentRequestOrder(this);
        DirectionResponse.clearDirectionResponse(this);
        CalculateResponse.clearCalculateResponse(this);
        CreateBookingResponse.clearCreateBookingResponse(this);
        booking = null;

        updateOrderTrip();
        dataLocation = null;

        numbRetryNetwork = 0;
        isArrived = false;
        isStartTrip = false;
        LoginResponse.updateBookingId(this, null);

        resetClickableButton();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
