package dorrador.com.driver_order.modules.main;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

import dorrador.com.driver_order.R;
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
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.RouteData;
import dorrador.com.driver_order.modules.models.Waypoint;
import dorrador.com.driver_order.modules.models.api_response.ArrivedResponse;
import dorrador.com.driver_order.modules.models.api_response.CachedDeltaGPS;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.models.api_response.StartTripResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.MapboxSupport;

public class MainActivity extends CoreActivity implements MainListener, AcceptListener, WorkingListener, CustomizeDialog.CustomizeDialogListener, RatingListener, ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener, ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse, ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse, ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse, ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse, ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener, ApiManager.ICatchVisitorResponse, ApiManager.IReleaseVisitorResponse, FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse, ListSuggestedPlacesAdapter.IListSuggestedPlacesListener, CreateBookingApi.ICreateBookingApiResponse, SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi, OnMapReadyCallback,  ReportTwoWayApi.IReportTwoWayApi{
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.layoutMenuDirection)
    RelativeLayout layoutMenuDirection;
    private GoogleMap mapView;
    /**
     * Static, so isArrived, isStartTrip and deltaTimeRemain are shared by every instance of this
     * activity and outlive it.
     */
    private static boolean isArrived;
    private static boolean isStartTrip;
    private static long deltaTimeRemain;
    private Location mLocation;
    private boolean isAutoZooming;
    private DirectionResponse dataLocation;
    private byte numbRetryNetwork;
    private Booking booking;
    private int paddingMap, paddingMapTop, paddingMapBot;
    public static String currentTag;
    private boolean isDisplayTwoWay;

    //display marker phát trên map
    private void displayMarkerAfterConfirmArrived() {
        if(booking != null){
            // add location pick up driver
            setCustomInfoWindows(this);
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, false, booking.getPickupAddress(), 0);
            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag("tagWorkingFragment");
            if (coreFragment != null && coreFragment instanceof WorkingFragment){
                // dataLocation may be null or have no routes here. The exception is caught so that
                // only the info panel update is skipped.
                try {
                    ((WorkingFragment)coreFragment).displayInfoDriving(dataLocation.getResult().getRoutes().get(0).getDistanceData(), dataLocation.getResult().getRoutes().get(0).getDurationData());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // add location dropoff driver
            CalculateResponse calculateResponse = CalculateResponse.getCalculateResponse(this);
            double minute = 0;
            String dropOffAddressResponse = "";
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty()){
                minute = dataLocation.getResult().getRoutes().get(0).getDurationData();
                if(dataLocation.getResult().getWaypoints() != null && dataLocation.getResult().getWaypoints().size() > 1){
                    // The last waypoint is the route end. It names the dropoff only when the
                    // booking has no dropoff address of its own.
                    dropOffAddressResponse = dataLocation.getResult().getWaypoints().get(dataLocation.getResult().getWaypoints().size() - 1).getName();
                }
            }
            if(calculateResponse != null){
                // add the marker when done
                MapboxSupport.addMarkerMapbox(mapView, new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), this, true, calculateResponse.getDropoff_address(), minute);
                MapboxSupport.onAnimateCameraBound(mapView,
                        booking.getPickUpLocation(), new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), (short) paddingMap);
            }else {
                MapboxSupport.addMarkerMapbox(mapView, booking.getDropOffLocation(), this, true, booking.getDropoffAddress() != null && !booking.getDropoffAddress().isEmpty() ?  booking.getDropoffAddress() : dropOffAddressResponse, minute);
                MapboxSupport.onAnimateCameraBound(mapView,
                        booking.getPickUpLocation(), booking.getDropOffLocation(), (short) paddingMap);
            }

        }
        // Runs even when booking is null, and its failures are swallowed. In the before-arrival
        // variants they propagate to the caller.
        try {
            onDrawCurrentLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same markers as displayMarkerAfterConfirmArrived, but the camera is left where it is.
     */
    private void displayMarkerAfterConfirmArrivedWithoutZooming(){
        if(booking != null){
            // add location pick up driver
            setCustomInfoWindows(this);
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, false, booking.getPickupAddress(), 0);
            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag("tagWorkingFragment");
            if (coreFragment != null && coreFragment instanceof WorkingFragment){
                try {
                    ((WorkingFragment)coreFragment).displayInfoDriving(dataLocation.getResult().getRoutes().get(0).getDistanceData(), dataLocation.getResult().getRoutes().get(0).getDurationData());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // add location dropoff driver
            CalculateResponse calculateResponse = CalculateResponse.getCalculateResponse(this);
            double minute = 0;
            String dropOffAddressResponse = "";
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty()){
                minute = dataLocation.getResult().getRoutes().get(0).getDurationData();
                if(dataLocation.getResult().getWaypoints() != null && dataLocation.getResult().getWaypoints().size() > 1){
                    dropOffAddressResponse = dataLocation.getResult().getWaypoints().get(dataLocation.getResult().getWaypoints().size() - 1).getName();
                }
            }
            if(calculateResponse != null){
                // add the marker when done
                MapboxSupport.addMarkerMapbox(mapView, new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), this, true, calculateResponse.getDropoff_address(), minute);
            }else {
                MapboxSupport.addMarkerMapbox(mapView, booking.getDropOffLocation(), this, true, booking.getDropoffAddress() != null && !booking.getDropoffAddress().isEmpty() ?  booking.getDropoffAddress() : dropOffAddressResponse, minute);
            }


        }
        try {
            onDrawCurrentLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs both a location fix and a booking; otherwise only the current location is drawn. The
     * camera is fitted between the driver and pickup.
     */
    private void displayMarkerBeforeConfirmArrived() throws Exception{
        if (mLocation != null && booking != null){
            // add driver
            setCustomInfoWindows(this);
            MapboxSupport.addMarkerMapbox(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), this, false, "", 0);
            double minute = 0;
            String dropOffAddressResponse = "";
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty()){
                minute = dataLocation.getResult().getRoutes().get(0).getDurationData();
                if(dataLocation.getResult().getWaypoints() != null && dataLocation.getResult().getWaypoints().size() > 1){
                    // Before arrival the route runs from the driver to pickup, so waypoint 1 gives
                    // the fallback pickup name. The size > 1 check guarantees that index exists.
                    // After arrival the last waypoint is used instead.
                    dropOffAddressResponse = dataLocation.getResult().getWaypoints().get(1).getName();
                }
            }
            // add passenger state clicked accept and at place pick up(don't confirm arrived)
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, true, booking.getPickupAddress() != null && !booking.getPickupAddress().isEmpty() ?  booking.getPickupAddress() : dropOffAddressResponse, minute);
            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag("tagWorkingFragment");
            // Routes are checked explicitly here instead of using try/catch, so a missing route
            // skips the info panel without throwing.
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty() &&
                    coreFragment != null && coreFragment instanceof WorkingFragment){
                ((WorkingFragment)coreFragment).displayInfoDriving(dataLocation.getResult().getRoutes().get(0).getDistanceData(), dataLocation.getResult().getRoutes().get(0).getDurationData());
            }
            MapboxSupport.onAnimateCameraBound(mapView,
                    new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),booking.getPickUpLocation(), (short) paddingMap );

        }
        onDrawCurrentLocation();
    }

    /**
     * Same as displayMarkerBeforeConfirmArrived without the camera animation.
     */
    private void displayMarkerBeforeConfirmArrivedWithoutZooming() throws Exception{
        if (mLocation != null && booking != null){
            // add driver
            setCustomInfoWindows(this);
            MapboxSupport.addMarkerMapbox(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), this, false, "", 0);
            double minute = 0;
            String dropOffAddressResponse = "";
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty()){
                minute = dataLocation.getResult().getRoutes().get(0).getDurationData();
                if(dataLocation.getResult().getWaypoints() != null && dataLocation.getResult().getWaypoints().size() > 1){
                    dropOffAddressResponse = dataLocation.getResult().getWaypoints().get(1).getName();
                }
            }
            // add passenger state clicked accept and at place pick up(don't confirm arrived)
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, true, booking.getPickupAddress() != null && !booking.getPickupAddress().isEmpty() ?  booking.getPickupAddress() : dropOffAddressResponse, minute);

            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag("tagWorkingFragment");
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty() &&
                    coreFragment != null && coreFragment instanceof WorkingFragment){
                ((WorkingFragment)coreFragment).displayInfoDriving(dataLocation.getResult().getRoutes().get(0).getDistanceData(), dataLocation.getResult().getRoutes().get(0).getDurationData());
            }
        }
        onDrawCurrentLocation();
    }

    @Override
    public void onGetDirectionsFailed(String errorCode, int state) throws Exception {
        // With dataLocation null, the marker methods fall back to 0 minutes and booking addresses.
        // resetPaddingMapView also drops the top padding.
        dataLocation = null;
    }

    //HUỴ booking
    @Override
    public void onCancelOrderSuccess(CoreResponse coreResponse) throws Exception {
        resetClickableButton();
        onResetMainView();
        hideLoading();
    }

    // cancel booking failed
    @Override
    public void onCancelOrderFailed(String errorCode) throws Exception {
        // A failed cancel still resets the main view, just as a successful cancel does.
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_failed), false, (byte) 4);
        onResetMainView();
        hideLoading();
    }

    //kích hoạt nút "confirmarr"
    @Override
    public void onConfirmOrderSuccess(ArrivedResponse response) throws Exception {
        // Set before the fragment is moved to the trip state, so the flag is already true while
        // that transition runs.
        isArrived = true;
        try{
            CoreFragment coreFragment = findCurrentFragmentByTag("tagWorkingFragment");
            if (coreFragment != null && coreFragment instanceof WorkingFragment){
                if(response != null && response.getPhoneArrived() != null){
                    ((WorkingFragment)coreFragment).updatePhoneAfterArrived(response.getPhoneArrived());
                }
                ((WorkingFragment)coreFragment).onMoveToTripState();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The cached directions are cleared before the new directions request is made.
        DirectionResponse.clearDirectionResponse(this);
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
        if(booking != null){
            // The same state value is set again in onStarTripSuccess.
            booking.setState(6);
        }
        callRequestGetDirection(0);
        resetPaddingMapView();
        // Auto zoom is re-enabled only after the padding is reset, so the next zoom uses the new
        // margins.
        isAutoZooming = true;
    }

    /**
     * Top padding is applied only when a route exists and the direction menu is visible. This
     * holds when there is no created booking or when the created booking is an outside trip. Every
     * other case uses bottom padding alone.
     */
    private void resetPaddingMapView(){
        if(!CreateBookingResponse.isCreateBooking(MainActivity.this)){
            if(dataLocation != null){
                if(layoutMenuDirection.getVisibility() == View.VISIBLE){
                    dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
                }else{
                    dynamicMarginMapview(mapView, 0, paddingMapBot);
                }
            }else{
                dynamicMarginMapview(mapView, 0, paddingMapBot);
            }
        }else{
            CreateBookingResponse createBookingResponse = CreateBookingResponse.getCreateBookingResponse(MainActivity.this);
            // Relies on getCreateBookingResponse being non-null whenever isCreateBooking returned
            // true.
            if(createBookingResponse.isOutsideTrip()){
                if(dataLocation != null){
                    if(layoutMenuDirection.getVisibility() == View.VISIBLE){
                        dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
                    }else{
                        dynamicMarginMapview(mapView, 0, paddingMapBot);
                    }
                }else{
                    dynamicMarginMapview(mapView, 0, paddingMapBot);
                }
            }else{
                dynamicMarginMapview(mapView, 0, paddingMapBot);
            }
        }
    }
    //lỗi confirm arrived
    @Override
    public void onConfirmOrderFailed(String errorCode) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_confirm_arrived_failed), false, (byte) 4);
        hideLoading();
    }

    @Override
    public void onStarTripSuccess(StartTripResponse response) throws Exception {
       //after click startrip
        isStartTrip = true;
        if(response != null){
            // The cached request order gets the new price even when the working fragment is not
            // found. The booking's own price is updated only inside that branch.
            RequestOrderResponse.updatePriceRequestOrder(MainActivity.this, response.getPrice());
        }
        if(booking != null){
            booking.setState(6);
        }
        try{
            CoreFragment coreFragment = findCurrentFragmentByTag("tagWorkingFragment");
            if (coreFragment != null && coreFragment instanceof WorkingFragment){
                ((WorkingFragment)coreFragment).onMoveToDrivingState();
                // updateOrderTrip runs only when the response, the booking and the working
                // fragment are all present.
                if(response != null && booking != null){
                    booking.setPrice(response.getPrice());
                    updateOrderTrip();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
        resetPaddingMapView();
        isAutoZooming = true;
    }

    //lỗi khi click bắt đầu
    @Override
    public void onStarTripFailed(String errorCode) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_start_trip_failed), false, (byte) 4);
        hideLoading();
    }

   //update giá lên view
    @Override
    public void onRequestCalculateCashSuccess(CalculateResponse response) throws Exception {
        // The response is applied only while the working fragment is current. The retry counter,
        // loading indicator and buttons below are reset either way.
        if(MainActivity.currentTag == "tagWorkingFragment" && response != null && booking != null){
            booking.setCalculateResponse(response);
            // The driver's current position is stored as the last dropoff point before saving.
            // displayMarkerAfterConfirmArrived then draws the dropoff marker there instead of at
            // the booked dropoff.
            if(mLocation != null){
                response.setLastLatDropoff(mLocation.getLatitude());
                response.setLastLonDropoff(mLocation.getLongitude());
            }
            CalculateResponse.saveCalculateResponse(response,MainActivity.this);
            if(mLocation != null){
                CreateBookingResponse createBookingResponse = CreateBookingResponse.getCreateBookingResponse(MainActivity.this);
                if(createBookingResponse != null){
                    Location lDentination = new Location("");
                    lDentination.setLatitude(createBookingResponse.getSearchLat());
                    lDentination.setLongitude(createBookingResponse.getSearchLon());
                    // distanceTo returns metres. When the driver stops within 20 m of the searched
                    // destination, the searched address replaces the dropoff address. The response
                    // is saved a second time because the first save happened before this
                    // overwrite.
                    if(mLocation.distanceTo(lDentination) <= 20){
                        response.setDropoff_address(createBookingResponse.getSearchAddress());
                        CalculateResponse.saveCalculateResponse(response,MainActivity.this);
                    }
                }
            }
            try {
                callDisplayCollectionCashView(booking.getCalculateResponse());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The retry counter is cleared only on success. onRequestCalculateCashFailed leaves it
        // unchanged.
        numbRetryNetwork = 0;
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onRequestCalculateCashFailed(String errorCode) throws Exception {
        // Unlike the other failure handlers, the raw error code is shown instead of a string
        // resource.
        CustomizeDialog.displayNotificationDialog(this, drawer, errorCode, false, (byte) 4);
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onCompleteTripSuccess(CoreResponse coreResponse) throws Exception {
        callRatingUser();
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
        // Margins go to zero once the trip is completed and rating starts.
        dynamicMarginMapview(mapView, 0, 0);
    }

    @Override
    public void onCompleteTripFailed(String errorCode) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_complete_trip_failed), false, (byte) 4);
        hideLoading();
    }

    @Override
    public void onGetCurrentStateSuccess(CurrentStateResponse currentStateResponse) throws Exception {
        if(currentStateResponse != null) {
            if(currentStateResponse.getStateData() != null) {
                long systemTimestamp = currentStateResponse.getStateData().getSystemTimestamp();
                // The device clock is turned into whole seconds by integer division before the
                // server timestamp is subtracted, so the offset is in seconds when that timestamp
                // is in seconds. For example, 125,900 ms becomes 125, and with a server value of
                // 120 the offset is 5. A positive offset means the device is ahead. The offset is
                // cached so it can be reused after a restart.
                deltaTimeRemain = (System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1)) - systemTimestamp;
                CachedDeltaGPS.saveDeltaGPS(deltaTimeRemain, this);
                // Only the value 1 counts as two-way; any other value turns it off.
                isDisplayTwoWay = currentStateResponse.getStateData().getIsTwoWay() == 1;
                displayLoadingRestore();
                CurrentStateResponse.saveCurrentStateResponse(currentStateResponse, this);
                // The restored state replaces the current booking object, and the booking id is
                // taken from the trip id.
                booking = currentStateResponse.getStateData();
                booking.setState(currentStateResponse.getStateData().getState());
                booking.setBookingId(currentStateResponse.getStateData().getTripId());
                updateOrderTrip();
                isArrived = currentStateResponse.getStateData().isArrived();
                isStartTrip = currentStateResponse.getStateData().isTripStarted();
                // Called after isArrived and isStartTrip are restored, so the fragment chosen
                // reflects them.
                moveWorkingFragmentWithState(0);
            }else{
                // Null state data resets the view. A null response only re-enables the buttons.
                onResetMainView();
            }
        }
        resetClickableButton();
    }
}
