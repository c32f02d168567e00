package dorrador.com.driver_order.modules.main;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.app.DriverOrderApp;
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
import dorrador.com.driver_order.modules.change_dropoff.ChangeDropOffActivity;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingFragment;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.MapboxSupport;

/**
 * Hosts the map and the left drawer, and swaps the bottom fragments tagged "tagAcceptFragment",
 * "tagWorkingFragment", "tagRatingFragment" and "tagInfoBottomFragment". Results of trip API calls
 * come back here through the listener interfaces.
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

    @BindView(R.id.drawer_layout) DrawerLayout drawer;         // map tray left.
    @BindView(R.id.btnOutsideTrip) RelativeLayout btnOutsideTrip; // button start trip outside.


    /**
     * Static, so every instance shares it. It selects which branch of onLoadFragmentSuccess runs
     * and whether a change drop-off result (777) is applied.
     */
    public static String currentTag;
    /**
     * Static flag that stays true for about 2000 ms after a finish-trip result, then the handler
     * clears it.
     */
    private static boolean isFinishTrip;

    private MainPresenter presenter;

    private Booking booking;
    private HistoryTripResponse cachedHistoryToday;
    private DirectionResponse dataLocation;
    private boolean isDisplayTwoWay;
    public boolean isStartTripWithoutLocation;
    private Location mLocation;
    private boolean mRequestingLocationUpdates;
    private Marker marker;
    private String message;
    private int paddingMap;
    private int paddingMapBot;
    private int paddingMapTop;
    final Handler handler;
    private GoogleMap mapView;



    /*
     * Handle results: 999 finish trip, 888 login, 777 change dropoff, 1 location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, including cancelled results, before any
        // branch below.
        refreshToken();
        Log.v("TEST", "onActivityResult: " + requestCode + " resultCode: " + resultCode);
        if(requestCode == 999){
            if(resultCode == RESULT_OK){
                // If data is null, getExtras throws and the catch logs it, so none of the
                // finish-trip steps below run, including onCompleteTripSuccess.
                try {
                    Bundle bundle = data.getExtras();
                    MainActivity.isFinishTrip = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isFinishTrip = false;
                        }
                    }, 2000);

                    // Map margins go back to zero before the trip is completed.
                    dynamicMarginMapview(mapView, 0 , 0);
                    CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
                    // The cast is guarded by instanceof. If the key is missing, Bundle.getDouble
                    // returns 0.0, so the price is set to 0.0.
                    if(fragment != null && fragment instanceof  WorkingFragment && bundle != null){
                        ((WorkingFragment) fragment).getOrderTrip().setPrice(bundle.getDouble("PASS_CASH_COLLECTION"));
                        String newDesAddress = bundle.getString("PASS_ADDRESS_AFTER_CALCULATE_CASH");
                        // The drop-off address is replaced only when the result carried a new one.
                        if(newDesAddress != null && booking != null){ // thay doi dia chi dropoff.
                            booking.setDropoffAddress(newDesAddress);
                            updateOrderTrip();
                        }
                    }
                    if(booking != null && mLocation != null) {
                        // The old route and marker are cleared first, so the
                        // pickup-to-current-location route drawn next does not overlap them.
                        MapboxSupport.callClearMapbox(mapView);
                        marker = null;
                        callRequestGetDirection(booking.getPickupLat(), booking.getPickupLon(),
                                mLocation.getLatitude(), mLocation.getLongitude(), 2);
                    }
                    // Runs even when booking or location is null and no route was requested.
                    onCompleteTripSuccess(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode == 888){
            if(resultCode == RESULT_OK){
                // Everything here depends on the driver being logged in. Current state and today's
                // history reload only when the cached login has a booking id.
                if(driverHasLogin){
                    if(LoginResponse.getCachedLoginResponse(this) != null && LoginResponse.getCachedLoginResponse(this).getBookingId() != null){
                        try {
                            onCallGetCurrentState();
                            requestHistoryTripToday(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    refreshDataDriverMenuLeft();
                    initLocationService(driverToken);
                }
                // The drawer closes on any OK login result, logged in or not.
                closeMenuLeft();
            }
        }else if(requestCode == 777){
            if (resultCode == RESULT_OK && currentTag == "tagWorkingFragment") {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String newDropOffData = bundle.getString("PASS_DROPOFF_INFO_AFTER_CHANGE");
                    if (newDropOffData != null) {
                        // The new drop-off arrives as JSON. It is cached before the booking and
                        // map are refreshed.
                        ChangeDropOffResponse changeDropOffResponse = new Gson().fromJson(newDropOffData, ChangeDropOffResponse.class);

                        // markcache
                        ChangeDropOffResponse.saveChangeDropOffResponse(changeDropOffResponse, this);

                        refreshDataAfterChangeDropOff(changeDropOffResponse);
                    }
                }
            }
        } else if (requestCode == 1) {
            // Only a cancel changes state here. It stops location updates. Other result codes are
            // only logged or ignored.
            switch (resultCode) {
                case RESULT_OK:
                    Log.v("TEST", "User agreed to make required location settings changes.");
                    break;
                case RESULT_CANCELED:
                    Log.v("TEST", "User chose not to make required location settings changes.");
                    mRequestingLocationUpdates = false;
                    break;
            }
        }
    }
    /**
     * Copies price, estimate time, distance, address and coordinates from the response into the
     * booking, then pushes them with updateOrderTrip. Does nothing if either argument is null.
     */
    private void refreshDataAfterChangeDropOff(ChangeDropOffResponse changeDropOffResponse) {
        if(booking != null && changeDropOffResponse != null) {
            booking.setDropoffAddress(changeDropOffResponse.getNewDropOffAddress());
            booking.setPrice(changeDropOffResponse.getPrice());
            booking.setEstimateTime(changeDropOffResponse.getEstimateTime());

            booking.setDistance(changeDropOffResponse.getDistance());

            booking.setDropoffAddress(changeDropOffResponse.getNewDropOffAddress());
            booking.setDropoffLon(changeDropOffResponse.getNewDropOffLon());
            booking.setDropoffLat(changeDropOffResponse.getNewDropOffLat());
            updateOrderTrip();
            try {
                CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
                if (fragment != null && fragment instanceof WorkingFragment) {
                    ((WorkingFragment) fragment).displayInfoNewDropOff(changeDropOffResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // reset map + remove dropoff cu
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            // A coordinate of 0 is treated as missing. A route is requested only when both ends
            // are nonzero and differ.
            if(booking != null && mLocation != null && mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0
                    && changeDropOffResponse.getNewDropOffLat() != 0 && changeDropOffResponse.getNewDropOffLon() != 0
                    && mLocation.getLatitude() != changeDropOffResponse.getNewDropOffLat()
                    && mLocation.getLongitude() != changeDropOffResponse.getNewDropOffLon()){
                try {
                    callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(),
                            changeDropOffResponse.getNewDropOffLat(), changeDropOffResponse.getNewDropOffLon(), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * Keep state button for UI workingfragment.
     */
    @Override
    public void onClickButtonWorking(int state) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        // Forwards the click only while a booking is loaded.
        if(fragment != null && fragment instanceof WorkingFragment && booking != null){
            ((WorkingFragment) fragment).onClickButtonWorking();
        }
    }

    /*
     * State Startrip, reset map view.
     */
    @Override
    public void onStartTripState() throws Exception {
        resetPaddingMapView();
    }

    /*
    Display status driving state and move the camera over the trip.
     */
    @Override
    public void onDrivingState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).getPresenter().setStatusDriving(null, getResources().getString(R.string.txt_start_trip_driving));
        }
        if (booking != null)
            MapboxSupport.onAnimateCameraBound(mapView, booking.getPickUpLocation(), booking.getDropOffLocation(), (short) paddingMap);
        resetPaddingMapView();
    }

    /*
    DropOff state, pre change map view.
     */
    @Override
    public void onDropOffState() throws Exception {
        // Buttons are made clickable again before the map padding shrinks for the drop-off panel.
        resetClickableButton();
        dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
    }

    @Override
    public void onCompleteTripState() throws Exception {
        dynamicMarginMapview(mapView, 0, 0);
        callRatingUser();
    }

    /**
     * Serializes the booking into the rating bundle. A null booking becomes the JSON text "null".
     */
    private void callRatingUser() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("PASS_RATING_CUSTOMER", new Gson().toJson(booking));
        presenter.callRatingCustomer(this, R.id.sub_info, bundle);
    }

    @Override
    public void onPayCashTripState() throws Exception {
        dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
    }


    @Override
    public void onArrivedState() throws Exception {
        resetPaddingMapView();
    }

    /*
     * @param :booking-> phone customer
    */
    @Override
    public void onCallCustomer(String phone) throws Exception {
        // A null phone number does nothing.
        if(phone != null) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                // Without CALL_PHONE, this call only requests the permission with code 105 and
                // does not place the call.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 105);
                } else {
                    startActivity(callIntent);
                }
            } catch (Exception e) {
                // Any failure building or starting the call shows dialog type 4 instead of
                // throwing.
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cannot_call_phone), false, (byte) 4);
            }
        }
    }

    @Override
    public void onCustomerCancelTrip() throws Exception {
        // This only asks for confirmation with dialog id 12. The cancel itself follows the dialog
        // response.
        CustomizeDialog.displayNormalDialogWithCancel(this, getResources().getString(R.string.str_confirm_cancel_trip), (byte) 12);
    }

    @Override
    public void onRefreshStatusDriving(String status) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutDrivingState();
        }
    }

    @Override
    public void onRefreshLayoutInState(int state) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutInState(state);
        }
    }

    @Override
    public void onDisplayLoadingUber(boolean isDisplay) throws Exception {
        // do nothing.
    }

    @Override
    public void onRefreshLayoutPickupState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutPickupState();
        }
    }

    @Override
    public void onRefreshLayoutArrivedState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutArrivedState();
        }
    }

    @Override
    public void onRefreshLayoutStartTripState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutStartTripState();
        }
    }

    @Override
    public void onRefreshLayoutDrivingState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutDrivingState();
        }
    }

    @Override
    public void onRefreshLayoutDropOffState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutDropOffState();
        }
    }

    @Override
    public void onRefreshLayoutPaycashState() throws Exception {
        // The layout is refreshed before the pay-cash state is applied to the fragment.
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutPaycashState();
            ((WorkingFragment) fragment).onPayCashTripState();
        }
    }

    /*
     * AcceptFragment click button confirm order.
     */
    @Override
    public void onClickConfirmOrder() throws Exception {
        // Needs both a booking and a location. Otherwise only the loading indicator is hidden.
        // When the driver is not logged in, the loading shown above stays until
        // onLoginTokenExpired handles it.
        if (booking != null && mLocation != null) {
            displayLoading();
            if (driverHasLogin) ApiManager.confirmOrder(this, this, LoginResponse.getAuthHeader(driverToken), booking.getBookingId(), mLocation.getLatitude(), mLocation.getLongitude());
            else onLoginTokenExpired();
        } else {
            hideLoading();
        }
    }

    /*
    Request start trip.
     */
    @Override
    public void onClickStartTrip() throws Exception {
        if(booking != null) {
            displayLoading();
            // A missing location takes the same onLoginTokenExpired path as a missing login.
            if(mLocation != null && driverHasLogin) {
                ApiManager.startTrip(this, this, LoginResponse.getAuthHeader(driverToken), booking.getBookingId(), mLocation.getLatitude(), mLocation.getLongitude());
            } else
                onLoginTokenExpired();
        } else {
            hideLoading();
        }
    }

    /*
     * Request complete trip.
     */
    @Override
    public void onClickCompleteTrip() throws Exception {
        if(booking != null) {
            displayLoading();
            if(driverHasLogin) {
                // Unlike confirm and start, completing a trip sends no coordinates.
                ApiManager.completeTrip(this, this, LoginResponse.getAuthHeader(driverToken), booking.getBookingId());
            } else
                onLoginTokenExpired();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onClickChangeDropOff() throws Exception {
        // Passes the current location as JSON plus the booking id. The result returns through
        // request code 777.
        if(mLocation != null && booking != null) {
            Bundle bundle = new Bundle();
            bundle.putString("PASS_KEY_LOCATION_CHANGE_DROPOFF", new Gson().toJson(mLocation));
            bundle.putString("PASS_KEY_BOOKINGID_CHANGE_DROPOFF", booking.getBookingId());
            startAnotherActivityWithResult(ChangeDropOffActivity.class, bundle, false, "PASS_LOCATION_CHANGE_DROPOFF", 777);
        }
    }

    @Override
    public void onLoadFragmentSuccess(int currentState) throws Exception {
        Log.v("TEST", "onLoadFragmentSuccess: " + currentState + " curTag: " + currentTag);
        CoreFragment fragment;
        if (currentTag == "tagAcceptFragment") {
            fragment = findCurrentFragmentByTag("tagAcceptFragment");
            if (fragment != null && fragment instanceof AcceptFragment) {
                Log.v("TEST", "onLoadFragmentSuccess AcceptFragment");
                displayMenuTopAccept();
            }
        }
        if (currentTag == "tagWorkingFragment") {
            fragment = findCurrentFragmentByTag("tagWorkingFragment");
            if (fragment != null && fragment instanceof WorkingFragment) {
                Log.v("TEST", "onLoadFragmentSuccess Working");
                switch (currentState) {
                    // State 0 restores the working screen only when the cached current state says
                    // a trip is in progress.
                    case 0:
                        isStartTripWithoutLocation = false;
                        if (CurrentStateResponse.isCurrentStateWorking(this)) {
                            onRestoreFragmentWorking(booking, CurrentStateResponse.getCurrentStateResponse(this));
                        }
                        break;
                    case 1:
                        ((WorkingFragment) fragment).testConfirmArrived();
                        checkArrivedRider();
                        hideLoading();
                        break;
                    // State 2 starts the trip without a location. The flag is raised, the camera
                    // moves to the driver, and changing drop-off is hidden.
                    case 2:
                        isStartTripWithoutLocation = true;
                        onMoveCameraCurrentLocation();
                        onStarTripSuccess(null);
                        displayMenuTopDrivingWithoutLocation();
                        ((WorkingFragment) fragment).displayChangeDropOff(false);
                        dynamicDisplayDirection(dataLocation);
                        break;
                    // State 3 also starts the trip, but keeps changing drop-off available. Other
                    // state values skip straight to the shared menu update.
                    case 3:
                        isStartTripWithoutLocation = false;
                        onStarTripSuccess(null);
                        ((WorkingFragment) fragment).displayChangeDropOff(true);
                        dynamicDisplayDirection(dataLocation);
                        break;
                }
                // The two-way text is refreshed only in two-way display.
                if (isDisplayTwoWay)
                    ((WorkingFragment) fragment).refreshTwoWayText();
                displayMenuTopWorking();
                // The outside-trip button is always hidden while the working fragment is shown.
                btnOutsideTrip.setVisibility(View.GONE);
            }
        }

        if (currentTag == "tagRatingFragment") {
            fragment = findCurrentFragmentByTag("tagRatingFragment");
            if (fragment != null && fragment instanceof RatingFragment) {
                Log.v("TEST", "onLoadFragmentSuccess Rating");
                displayMenuTopRating();
            }
        }

        if (currentTag == "tagInfoBottomFragment") {
            fragment = findCurrentFragmentByTag("tagInfoBottomFragment");
            if (fragment != null && fragment instanceof InfoBottomFragment) {
                Log.v("PUSH", "onLoadFragmentSuccess Infobottom");
                // A pending push message takes priority over the home menu and history refresh.
                if(message != null) {
                    checkDisplayPush();
                } else {
                    displayMenuTopMainHome();
                    displayButtonStartTripOutside();
                    // Cached history is shown first, then a fresh request follows. Each has its
                    // own try, so one failing does not stop the other.
                    try {
                        ((InfoBottomFragment) fragment).refreshDataHistoryTrip(cachedHistoryToday, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        requestHistoryTripToday(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        checkInsideTrip();

        hideLoading();
        hideLoadingRestore();
    }

    private void displayButtonStartTripOutside(){
        // The outside-trip button is hidden only for driver mode 2 and shown for every other mode.
        if(DriverOrderApp.twoWayDataMode.getTypeDriverMode() != 2)
            btnOutsideTrip.setVisibility(View.VISIBLE);
        else
            btnOutsideTrip.setVisibility(View.GONE);
    }

}
