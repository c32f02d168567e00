package dorrador.com.driver_order.modules.main;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.app.DriverOrderApp;
import dorrador.com.driver_order.modules.accept.AcceptListener;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.api.CreateBookingApi;
import dorrador.com.driver_order.modules.api.GetBalanceInfoApi;
import dorrador.com.driver_order.modules.api.ReportTwoWayApi;
import dorrador.com.driver_order.modules.api.SendOfflineModeApi;
import dorrador.com.driver_order.modules.api.suggested_places.SuggestedPlaceApi;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.change_pwd.ChangePasswordActivity;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.drive_with_ml.DriveWithMLActivity;
import dorrador.com.driver_order.modules.help.HelpActivity;
import dorrador.com.driver_order.modules.help.NotifyActivity;
import dorrador.com.driver_order.modules.history_trip.HistoryTripActivity;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.legal.LegalActivity;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.LocationML;
import dorrador.com.driver_order.modules.models.RequestServiceParameter;
import dorrador.com.driver_order.modules.models.api_response.CachedDeltaGPS;
import dorrador.com.driver_order.modules.models.api_response.CachedPushNotification;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestLocation;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestedPlacesResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.payment.PaymentActivity;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.setting.SettingActivity;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.KeyboardUtils;
import dorrador.com.driver_order.utils.MapboxSupport;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the main driver screen. It receives the callbacks for the menu, the map and every API
 * request. Most API callbacks end by re-enabling the buttons and hiding the loading indicator.
 */
public class MainActivity extends CoreActivity implements MainListener, AcceptListener, WorkingListener,
        CustomizeDialog.CustomizeDialogListener, RatingListener, ListDirectionsAdapter.ListEventParkingListener,
        InfoBottomListener, ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse,
        ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse,
        ApiManager.IStartTripResponse, ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse,
        ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse, ApiManager.ILogoutResponse,
        ApiManager.ICancelTripResponse, ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse,
        CustomNavigationView.CustomizeNavigationListener, ApiManager.ICatchVisitorResponse,
        ApiManager.IReleaseVisitorResponse, FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse,
        ListSuggestedPlacesAdapter.IListSuggestedPlacesListener, CreateBookingApi.ICreateBookingApiResponse,
        SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi,
        OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    /**
     * These flags and the outside trip are static. They are shared by every instance of this class
     * and survive the activity being recreated while the process lives.
     */
    private static boolean isArrived;
    private static boolean isStartTrip;
    private static boolean isDrawPathMode;
    private static long deltaTimeRemain;
    private int paddingMap;
    private int paddingMapBot;
    private int paddingMapTopOutside;
    private static CreateBookingResponse outsideTrip;
    private HistoryTripResponse cachedHistoryToday;
    private String message;
    public boolean isStartTripWithoutLocation;
    private boolean isDisplayTwoWay;
    private Marker marker;
    private Location mLocation;
    private Booking booking;
    @BindView(R.id.btnOutsideTrip)
    RelativeLayout btnOutsideTrip;

    private GoogleMap mapView;
    /**
     * currentTag is static, so it is shared by every instance of this activity.
     */
    public static String currentTag;

    @Override
    public void onLogoutSuccess(CoreResponse response) throws Exception {
        onResetMainView();
        // The view is reset before the login data is cleared. A failure to open the login screen
        // does not stop the remaining cleanup.
        LoginResponse.clearLoginResposne(MainActivity.this);
        try {
            callLoginActivityWithFcmId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetClickableButton();
        clearAllDataWorking();
        hideLoading();
        // The service is stopped last, after the working data has been cleared.
        stopService();
    }

    @Override
    public void onLogoutFailed(String errorCode) throws Exception {
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_logout_fail),
                false, (byte) 4);
        hideLoading();
    }

    @Override
    public void onCancelTripSuccess() throws Exception {
        resetClickableButton();
        onResetMainView();
        hideLoading();
    }

    @Override
    public void onCancelTripFail(String errorCode) throws Exception {
        onDisplayLoadingUber(false);
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_failed),
                false, (byte) 4);
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onGetCurrentGPSSuccess(CurrentGPSResponse response, int state) throws Exception {
        long timestampGPS = response.getLocation().getTimestamp();
        // The timestamp is treated as seconds, so the clock is divided by 1000 before subtracting.
        // For example, 5,000,000 ms gives 5,000 s, and a fix stamped 4,970 gives a delta of 30.
        // The delta is cached so that it outlives this screen.
        deltaTimeRemain = System.currentTimeMillis() / 1000 - timestampGPS;
        CachedDeltaGPS.saveDeltaGPS(deltaTimeRemain, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void executeGPSSuccess(CurrentGPSResponse response) {
        Log.v("TEST", "executeGPSSuccess");
        if (response != null) {
            try {
                Log.v("TEST", "executeGPSSuccess 2");
                long timestampGPS = response.getLocation().getTimestamp();
                // This is the same delta calculation as in onGetCurrentGPSSuccess. Here the
                // buttons are re-enabled only if the calculation does not throw. A null event is
                // ignored.
                deltaTimeRemain = System.currentTimeMillis() / 1000 - timestampGPS;
                CachedDeltaGPS.saveDeltaGPS(deltaTimeRemain, this);
                resetClickableButton();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetCurrentGPSFail(String errorCode, int state) throws Exception {
        resetClickableButton();
    }

    @Override
    public void onGetHistoryTripTodaySuccess(HistoryTripResponse response, boolean isFromLogin) throws Exception {
        // The history is cached only when the bottom info fragment is present to show it.
        CoreFragment fragment = findCurrentFragmentByTag("tagInfoBottomFragment");
        if (fragment != null && fragment instanceof InfoBottomFragment) {
            ((InfoBottomFragment) fragment).refreshDataHistoryTrip(response, isFromLogin);
            cachedHistoryToday = response;
        }
        resetClickableButton();
    }

    @Override
    public void onGetHistoryTripTodayFailed(String errorCode) throws Exception {
        resetClickableButton();
    }

    @Override
    public void onClickHistory() {
        startAnotherActivity(HistoryTripActivity.class, null, false, null);
    }

    @Override
    public void onClickLogout() {
        try {
            onCallLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickSetting() {
        startAnotherActivity(SettingActivity.class, null, false, null);
    }

    @Override
    public void onClickChangePwd() {
        startAnotherActivity(ChangePasswordActivity.class, null, false, null);

    }

    @Override
    public void onClickDorraDor() {
        startAnotherActivity(DriveWithMLActivity.class, null, false, null);
    }

    @Override
    public void onOpenLegalScreen() {
        startAnotherActivity(LegalActivity.class, null, false, null);
    }

    @Override
    public void onClickHelp() {
        startAnotherActivity(HelpActivity.class, null, false, null);
    }

    @Override
    public void onClickNotify() {
        startAnotherActivity(NotifyActivity.class, null, false, null);
    }

    @Override
    public void onClickPayment() {
        startAnotherActivity(PaymentActivity.class, null, false, null);
    }

    @Override
    public void onReleaseVisitorSuccess(CoreResponse response) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_snackbar_success), false, (byte) 5);
        resetClickableButton();
    }

    @Override
    public void onReleaseVisitorFail(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_dropoff_outside_failed), false, (byte) 4);
        resetClickableButton();
    }

    @Override
    public void oncatchVisitorSuccess(CoreResponse response) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_snackbar_success), false, (byte) 5);
        resetClickableButton();
    }

    @Override
    public void oncatchVisitorFail(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_dropoff_outside_failed), false, (byte) 4);
        resetClickableButton();
    }

    @Override
    public void onRefreshDisplayFindingSuggestedPlace(boolean isSuccess) {
        CoreFragment fragment = findCurrentFragmentByTag("tagFindOutsideTripFragment");
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            ((FindOutsideTripFragment) fragment).refreshDisplayFindingPlaces(isSuccess);
        }
    }

    @Override
    public void onDrawPathAfterChooseSuggestedPlace(double desLat, double desLon, String address) {
        // This only acts while the find-outside-trip fragment is current and a location fix
        // exists. Otherwise the request is ignored.
        if (currentTag == "tagFindOutsideTripFragment" && mLocation != null) {
            try {
                MapboxSupport.callClearMapbox(mapView);
                // The map has just been cleared, so the old marker reference is dropped rather
                // than kept pointing at a removed marker.
                marker = null;
                MapboxSupport.onAnimateCameraBound(mapView,
                        new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(desLat, desLon),
                        (short) paddingMap);
                setCustomInfoWindows(this);
                MapboxSupport.addMarkerMapbox(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                        this, false, "", 0.0);
                MapboxSupport.addMarkerMapbox(mapView, new LatLng(desLat, desLon), this, true, address, 0.0);
                // In driver mode 1 the route starts at the stored two-way pickup point. Otherwise
                // it starts at the current location.
                if (DriverOrderApp.twoWayDataMode.getTypeDriverMode() == 1) {
                    callRequestGetDirection(DriverOrderApp.twoWayDataMode.getPickupLat(),
                            DriverOrderApp.twoWayDataMode.getPickupLon(), desLat, desLon, 1);
                } else {
                    callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), desLat, desLon, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickStartTripOutside(double dropOffLat, double dropOffLon, String address, int isTwoWay) {
        try {
            // The outside trip is rebuilt on every start, which replaces the previous destination.
            outsideTrip = new CreateBookingResponse();
            outsideTrip.setSearchAddress(address);
            outsideTrip.setSearchLat(dropOffLat);
            outsideTrip.setSearchLon(dropOffLon);
            KeyboardUtils.hideKeyboard(this, drawer);

            resetClickableButton();
            if (outsideTrip != null) {
                // The working menu appears before the booking request is sent, not after it
                // succeeds.
                displayMenuTopWorking();
                requestCreateBooking(outsideTrip.getSearchLat(), outsideTrip.getSearchLon(),
                        outsideTrip.getSearchAddress(), isTwoWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickReport2Ways(double dropOffLat, double dropOffLon, String dropoffAddress, String bookingId) {
        // If the driver is not logged in, the report is dropped without any message.
        if (driverHasLogin) {
            try {
                ReportTwoWayApi.reportTwoWays(this, LoginResponse.getAuthHeader(driverToken), this,
                        bookingId, dropOffLat, dropOffLon, dropoffAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestCreateBooking(double lat, double lon, String address, int isTwoWay) throws Exception {
        // Earlier working data is cleared before any request, even if no location fix is available
        // and nothing is sent.
        clearAllDataWorking();
        if (mLocation != null) {
            displayLoading();
            // -1/-1 means the booking is created without a drop-off point
            if (lat == -1.0 && lon == -1.0) {
                LocationML location = new LocationML();
                location.setLat(mLocation.getLatitude());
                location.setLon(mLocation.getLongitude());
                if (driverHasLogin) {
                    RequestServiceParameter param = new RequestServiceParameter(location, 1);
                    CreateBookingApi.createBooking(MainActivity.this,
                            LoginResponse.getAuthHeader(driverToken), MainActivity.this, param, 2);
                } else {
                    // If the driver is not logged in, no request is sent and the token-expired
                    // path runs instead. The camera still moves below.
                    onLoginTokenExpired();
                }
                onMoveCameraCurrentLocation();
            } else {
                LocationML location = new LocationML();
                location.setLat(mLocation.getLatitude());
                location.setLon(mLocation.getLongitude());

                LocationML dropoff = new LocationML();
                dropoff.setLat(lat);
                dropoff.setLon(lon);
                if (driverHasLogin) {
                    // Only a booking with a drop-off carries the two-way flag.
                    RequestServiceParameter param = new RequestServiceParameter(location, dropoff, 1, isTwoWay);
                    CreateBookingApi.createBooking(MainActivity.this,
                            LoginResponse.getAuthHeader(driverToken), MainActivity.this, param, 3);
                } else {
                    onLoginTokenExpired();
                }
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public void onClickCancelTripOutside() {
        try {
            // Path drawing is turned off before the reset, so the current-location drawing below
            // is not combined with a route.
            isDrawPathMode = false;
            onResetMainView();
            checkDisplayPush();
            onDrawCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This shows a push notification that was cached while the outside-trip flow was open. If it
     * cannot be displayed, the cache is cleared and the view is reset, so the same push is not
     * tried again.
     */
    private void checkDisplayPush() {
        Log.v("PUSH", "checkDisplayPush 1");
        message = CachedPushNotification.getPushNotificationData(getApplicationContext());
        if (message != null) {
            Log.v("PUSH", "checkDisplayPush 2");
            try {
                initDisplayBooking(message);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    resetCachedPush();
                    onResetMainView();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestSearchSuggestedPlaces(String text) {
        // A search runs only on the find-outside-trip screen, with a logged-in driver and a known
        // location. Other calls do nothing.
        if (currentTag == "tagFindOutsideTripFragment" && driverHasLogin && mLocation != null) {
            try {
                SuggestedPlaceApi.getSuggestedPlaces(MainActivity.this,
                        LoginResponse.getAuthHeader(driverToken), MainActivity.this,
                        mLocation.getLatitude(), mLocation.getLongitude(), text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickClear() {
        // The map is cleared only while the find-outside-trip screen is current.
        if (currentTag == "tagFindOutsideTripFragment") {
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
        }
    }

    @Override
    public void onMissingTwoWay() {
        try {
            KeyboardUtils.hideKeyboard(this, drawer);
            // A missing two-way drop-off stops loading and re-enables the buttons before the error
            // dialog is shown.
            onDisplayLoadingUber(false);
            resetClickableButton();
            CustomizeDialog.displayNotificationDialog(this, drawer,
                    getResources().getString(R.string.message_error_missing_dropoff), false, (byte) 4);
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuggestedPlaceApiSuccess(SuggestedPlacesResponse response) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagFindOutsideTripFragment");
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            ((FindOutsideTripFragment) fragment).refreshDisplayFindingPlaces(true);
            ((FindOutsideTripFragment) fragment).refreshListSuggestedPlaces(false, response.getLocations(),
                    drawer);
        }
    }

    @Override
    public void onSuggestedPlaceApiFail(String errorCode) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagFindOutsideTripFragment");
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            ((FindOutsideTripFragment) fragment).refreshDisplayFindingPlaces(false);
        }
    }

    @Override
    public void onClickItemCreateBooking(SuggestLocation item) {
        CoreFragment fragment = findCurrentFragmentByTag("tagFindOutsideTripFragment");
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            // Path drawing is enabled only when the fragment is found. The keyboard is hidden in
            // either case.
            isDrawPathMode = true;
            ((FindOutsideTripFragment) fragment).setDataAfterChooseSuggestedPlace(item);
        }
        KeyboardUtils.hideKeyboard(this, drawer);
    }

    @Override
    public void onCreateBookingApiSuccess(CurrentStateResponse response, int state) throws Exception {
        if (response != null) {
            try {
                clearAllDataWorking();
                // The outside-trip top padding is applied before the menus change.
                dynamicMarginMapview(mapView, paddingMapTopOutside, paddingMapBot);
                CreateBookingResponse data = new CreateBookingResponse();
                // State 3 comes from requestCreateBooking when a drop-off was given, and state 2
                // when it was not. Only a booking with a drop-off copies the drop-off address and
                // coordinates into the cached data.
                if (state != 2) {
                    isStartTripWithoutLocation = true;
                    data.setSearchAddress(response.getStateData().getDropoffAddress());
                    data.setSearchLat(response.getStateData().getDropoffLat());
                    data.setSearchLon(response.getStateData().getDropoffLon());
                    displayMenuTopDrivingWithoutLocation();
                } else {
                    isStartTripWithoutLocation = false;
                    onMoveCameraCurrentLocation();
                    displayMenuTopWorking();
                }
                // The outside-trip flag is saved as true only for bookings that have a drop-off
                // point.
                data.setOutsideTrip(state != 2);
                CreateBookingResponse.saveCreateBookingResponse(data, this);

                btnOutsideTrip.setVisibility(View.GONE);
                CurrentStateResponse.saveCurrentStateResponse(response, this);
                booking = response.getStateData();
                // The booking id is taken from the trip id in the response.
                booking.setBookingId(response.getStateData().getTripId());
                // Two-way is shown only when the response flag equals 1.
                isDisplayTwoWay = response.getStateData().getIsTwoWay() == 1;
                isArrived = true;
                isStartTrip = true;
                // The trip id is also stored with the login data.
                LoginResponse.updateBookingId(this, response.getStateData().getTripId());

                // Without a location fix, the booking is still saved and the flags are still set,
                // but the working fragment is not shown.
                if (mLocation != null) {
                    try {
                        moveWorkingFragmentWithState(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These run even when the response is null or the steps above throw, so the loading state
        // and the buttons always recover.
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    private void updateOrderTrip() {
        if (booking != null) {
            CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
            if (fragment != null && fragment instanceof WorkingFragment) {
                ((WorkingFragment) fragment).updateNewInfoDriving(booking.getDropoffAddress(),
                        booking.getDistance(), booking.getEstimateTime(), booking.getPrice());
            }
        }
    }

    @Override
    public void onCreateBookingApiFail(String errorCode) throws Exception {
        resetClickableButton();
        onDisplayLoadingUber(false);
        // The error code is shown directly as the dialog text.
        CustomizeDialog.displayNotificationDialog(this, drawer, errorCode, false, (byte) 4);
        hideLoading();
    }
}
