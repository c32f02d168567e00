package dorrador.com.driver_order.modules.main;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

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
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.SendOfflineResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.promotion.BalanceResponse;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.MapboxSupport;

public class MainActivity extends CoreActivity implements
        MainListener, AcceptListener, WorkingListener, CustomizeDialog.CustomizeDialogListener,
        RatingListener, ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener,
        ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse, ApiManager.IGetDirectionsResponse,
        ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse,
        ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse,
        ApiManager.IRatingResponse, ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse,
        ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener,
        ApiManager.ICatchVisitorResponse, ApiManager.IReleaseVisitorResponse,
        FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse, ListSuggestedPlacesAdapter.IListSuggestedPlacesListener,
        CreateBookingApi.ICreateBookingApiResponse, SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi, OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.layoutMenuDirection)
    RelativeLayout layoutMenuDirection;
    @BindView(R.id.nav_drawer)
    CustomNavigationView navigationView;
    @BindView(R.id.layoutOfflineMode)
    RelativeLayout layoutOfflineMode;
    @BindView(R.id.switchMode)
    Switch switchMode;

    private GoogleMap mapView;
    private Location mLocation;
    private int paddingMap;
    private int paddingMapTop;
    private static boolean isHideLayoutBottom = false;
    private static boolean isStartTrip = false;
    private Marker marker;

    private int currentHeading;
    private Booking booking;
    final Handler handler;
    private int paddingMapBot;
    private DirectionResponse dataLocation;



    @Override
    public void onSensorChanged(SensorEvent event) {
        // Heading is the absolute value in whole degrees, so a negative reading maps to its
        // positive value. Then any value above 360 is reduced by whole turns: 725 becomes 725 -
        // 2*360 = 5, while exactly 360 is kept.
        currentHeading = Math.abs ( (int) Math.toDegrees(event.values[0]) );
        // keep the heading within one full turn
        if(currentHeading > 360)
            currentHeading -= (currentHeading/360) * 360;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onGetBalanceInfoApiSuccess(BalanceResponse response) throws Exception {
        // A balance reply that arrives after logout is ignored. The stored balance is updated
        // before the token and left menu are refreshed.
        if(driverHasLogin) {
            LoginResponse.updateBalance(this, response.getData().getAccount().getBalance());
            refreshToken();
            refreshDataDriverMenuLeft();
        }
    }

    @Override
    public void onGetBalanceInfoApiFail(String errorMessage) throws Exception {

    }

    @Override
    public void onISendOfflineModeApiSuccess(SendOfflineResponse response) throws Exception {
        // Status 0 means the server set the driver offline. Any other status is shown and stored
        // as online.
        if(response.getStatus() == 0) {
            displayOfflineMode();
            // The display and the stored mode are always changed together, so getLastStatusMode
            // matches what is on screen after a successful reply.
            saveLastStatusMode(true);
        }
        else{
            displayOnlineMode();
            saveLastStatusMode(false);
        }
    }

    private void displayOnlineMode(){
        layoutOfflineMode.setVisibility(View.GONE);
        navigationView.setModeUser(true);
        switchMode.setChecked(true);
    }

    private void displayOfflineMode(){
        layoutOfflineMode.setVisibility(View.VISIBLE);
        navigationView.setModeUser(false);
        switchMode.setChecked(false);
    }

    private void saveLastStatusMode(boolean status){
        // File and key names must match getLastStatusMode. The stored true means offline.
        SharedPreferences pref = getSharedPreferences("REF_STATUS_DRIVER_MODE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KEY_STATUS_DRIVER_MODE", status);
        editor.apply();
    }

    @Override
    public void onChangeModeUser(boolean newMode) {
        // The request is sent only when logged in, but the menu closes and loading is hidden
        // either way.
        if(driverHasLogin)
            sendOfflineModeApi(newMode);
        closeMenuLeft();
        hideLoading();
    }

    private void sendOfflineModeApi(boolean newMode) {
        try {
            // newMode true is sent as 1, false as 0. A failure to send is only printed, so the
            // switch keeps whatever the user set.
            SendOfflineModeApi.sendOfflineMode(this, LoginResponse.getAuthHeader(driverToken), this, ((newMode)?1:0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onISendOfflineModeApiFailed(String errorMessage) throws Exception {
        // Every failure path shows the error and falls back to the online display without saving
        // it, so the stored mode keeps its previous value.
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, (byte) 4);
        hideLoading();
        displayOnlineMode();
    }

    @Override
    public void onSendOfflineModeApiDriverIsBusy(String errorMessage) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, (byte) 4);
        hideLoading();
        displayOnlineMode();
    }

    @Override
    public void onSendOfflineModeApiCarIsBusy(String errorMessage) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, (byte) 4);
        hideLoading();
        displayOnlineMode();
    }

    public boolean getLastStatusMode(){
        SharedPreferences pref = getSharedPreferences("REF_STATUS_DRIVER_MODE", MODE_PRIVATE);
        // With nothing stored yet, the driver is reported as online (false).
        return pref.getBoolean("KEY_STATUS_DRIVER_MODE", false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.v("TEST", "onMapReady");
        // The map is stored before drawing, since the drawing helpers read mapView.
        mapView = googleMap;
        // Current location is drawn only if a fix arrived before the map. A drawing failure is
        // printed and does not stop the camera move.
        if(mLocation != null) {
            try {
                onDrawCurrentLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onMoveCameraCurrentLocation();
        }
        mapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng point) {
                // The tap toggles the bottom panel only while the working fragment is shown, the
                // booking state is above 5 and a trip has started. Every other tap is ignored.
                CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
                if (fragment != null && fragment instanceof WorkingFragment
                        && booking != null && booking.getState() > 5 && isStartTrip) {
                    // Top padding is kept only when direction data exists and the direction menu
                    // is visible. Bottom padding follows the panel: paddingMapBot when shown, 0
                    // when hidden.
                    if(!CreateBookingResponse.isCreateBooking(MainActivity.this)) {
                        // isHideLayoutBottom is static, so the panel state is shared by every
                        // instance of this activity and survives its recreation.
                        if (isHideLayoutBottom) {
                            if(dataLocation != null) {
                                isHideLayoutBottom = false;
                                if(layoutMenuDirection.getVisibility() == View.VISIBLE)
                                    dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
                                else
                                    dynamicMarginMapview(mapView, 0, paddingMapBot);
                                ((WorkingFragment) fragment).displayeSlidingMenu(true, false);
                            }else {
                                isHideLayoutBottom = false;
                                dynamicMarginMapview(mapView, 0, paddingMapBot);
                                ((WorkingFragment) fragment).displayeSlidingMenu(true, false);
                            }
                        } else {
                            if(dataLocation != null) {
                                isHideLayoutBottom = true;
                                if(layoutMenuDirection.getVisibility() == View.VISIBLE)
                                    dynamicMarginMapview(mapView, paddingMapTop, 0);
                                else
                                    dynamicMarginMapview(mapView, 0, 0);
                                ((WorkingFragment) fragment).displayeSlidingMenu(false, false);
                            }else  {
                                isHideLayoutBottom = true;
                                dynamicMarginMapview(mapView, 0, 0);
                                ((WorkingFragment) fragment).displayeSlidingMenu(false, false);
                            }
                        }
                    }else{
                        // Reached only when a created booking exists, so this read assumes one is
                        // stored. A created booking that is not an outside trip never gets top
                        // padding.
                        if(CreateBookingResponse.getCreateBookingResponse(MainActivity.this).isOutsideTrip()) {
                            if (isHideLayoutBottom) {
                                if(dataLocation != null) {
                                    isHideLayoutBottom = false;
                                    if(layoutMenuDirection.getVisibility() == View.VISIBLE)
                                        dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
                                    else
                                        dynamicMarginMapview(mapView, 0, paddingMapBot);
                                    ((WorkingFragment) fragment).displayeSlidingMenu(true, false);
                                }else {
                                    isHideLayoutBottom = false;
                                    dynamicMarginMapview(mapView, 0, paddingMapBot);
                                    ((WorkingFragment) fragment).displayeSlidingMenu(true, false);
                                }
                            } else {
                                if(dataLocation != null) {
                                    isHideLayoutBottom = true;
                                    if(layoutMenuDirection.getVisibility() == View.VISIBLE)
                                        dynamicMarginMapview(mapView, paddingMapTop, 0);
                                    else
                                        dynamicMarginMapview(mapView, 0, 0);
                                    ((WorkingFragment) fragment).displayeSlidingMenu(false, false);
                                }else  {
                                    isHideLayoutBottom = true;
                                    dynamicMarginMapview(mapView, 0, 0);
                                    ((WorkingFragment) fragment).displayeSlidingMenu(false, false);
                                }
                            }
                        }else {
                            if (isHideLayoutBottom) {
                                isHideLayoutBottom = false;
                                dynamicMarginMapview(mapView, 0, paddingMapBot);
                                ((WorkingFragment) fragment).displayeSlidingMenu(true, false);
                            } else {
                                isHideLayoutBottom = true;
                                dynamicMarginMapview(mapView, 0, 0);
                                ((WorkingFragment) fragment).displayeSlidingMenu(false, false);
                            }
                        }
                    }
                }
            }
        });
    }

    // REPORT TWO WAY
    @Override
    public void onReportTwoWayApiSuccess(CoreResponse response) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.message_report_two_way_success), false, (byte) 5);
        // The two-way layout is refreshed one second after the success dialog is shown, not
        // straight away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout2WaysMode(2, null);
            }
        }, 1000);
    }

    @Override
    public void onReportTwoWayApiFail(String errorMessage) throws Exception {
        // Loading and button state are reset before the error dialog, so the user can retry.
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, (byte) 4);
        hideLoading();
    }

    /**
     * Only the first route is used. A missing result, an empty route list or a decode failure
     * leaves the point list empty, but the finally block still runs.
     */
    private void onDrawDirectionPathAfterConfirmArrived(DirectionResponse responses) throws Exception {
        List<LatLng> currentPoints = new ArrayList<>();
        try {
            if (booking != null && responses.getResult() != null && !responses.getResult().getRoutes().isEmpty()) {
                booking.setLstDirection(responses.getResult().getRoutes().get(0).getInstructionsData());
                currentPoints = PolyUtil.decode(responses.getResult().getRoutes().get(0).getGeometry());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The map is cleared and the marker reference dropped on every call, so markers, route
            // and current location are redrawn from scratch even without a route.
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            displayMarkerAfterConfirmArrived();
            MapboxSupport.onDrawRouteMapbox(mapView, currentPoints);
            // The camera is fitted between the first and last route points only when the route has
            // at least one point. paddingMap is narrowed to short here.
            if(currentPoints != null && currentPoints.size() != 0) {
                MapboxSupport.onAnimateCameraBound(mapView, new LatLng(currentPoints.get(0).latitude, currentPoints.get(0).longitude),
                        new LatLng(currentPoints.get(currentPoints.size() - 1).latitude, currentPoints.get(currentPoints.size() - 1).longitude), (short) paddingMap);
            }
            // An exception thrown while drawing the current location is not caught here and
            // reaches the caller.
            onDrawCurrentLocation();
        }
    }

    /**
     * Same redraw as after arrival, but without moving the camera, so the current view is kept
     * during a reroute.
     */
    private void onRerouteMapDirectionAfterAccept(DirectionResponse responses) throws Exception {
        List<LatLng> currentPoints = new ArrayList<>();
        try {
            if (booking != null && responses.getResult() != null && !responses.getResult().getRoutes().isEmpty()) {
                booking.setLstDirection(responses.getResult().getRoutes().get(0).getInstructionsData());
                currentPoints = PolyUtil.decode(responses.getResult().getRoutes().get(0).getGeometry());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            displayMarkerAfterConfirmArrivedWithoutZooming();
            MapboxSupport.onDrawRouteMapbox(mapView, currentPoints);
            onDrawCurrentLocation();
        }
    }

    /**
     * The map is not cleared here, so the old path is drawn on top of whatever is already shown.
     */
    private void onRerouteMapDirectionAfterAcceptOldPath(DirectionResponse responses) throws Exception {
        Log.v("TEST", "onRerouteMapDirectionAfterAcceptOldPath");
        boolean isPreventDrawOldPath = false;
        // The old path is skipped for a stored created booking that is not an outside trip. With
        // no created booking, it is drawn.
        if(CreateBookingResponse.getCreateBookingResponse(this) != null
                && !CreateBookingResponse.getCreateBookingResponse(this).isOutsideTrip())
            isPreventDrawOldPath = true;
        if(!isPreventDrawOldPath) {
            List<LatLng> currentPoints = new ArrayList<>();
            try {
                // No null or empty checks here. Any failure is caught, and an empty list is passed
                // to the old-path drawing.
                currentPoints = PolyUtil.decode(responses.getResult().getRoutes().get(0).getGeometry());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                MapboxSupport.onDrawOldPathRouteMapbox(mapView, currentPoints);
            }
        }
    }

    /**
     * A missing result or empty route list is caught as an exception, giving an empty route. The
     * booking's direction list is not updated before arrival.
     */
    private void onDrawDirectionPathBeforeConfirmArrived(DirectionResponse responses) throws Exception {
        List<LatLng> currentPoints = new ArrayList<>();
        try {
            currentPoints = PolyUtil.decode(responses.getResult().getRoutes().get(0).getGeometry());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            displayMarkerBeforeConfirmArrived();
            MapboxSupport.onDrawRouteMapbox(mapView, currentPoints);
            if(currentPoints != null && currentPoints.size() != 0) {
                MapboxSupport.onAnimateCameraBound(mapView, new LatLng(currentPoints.get(0).latitude, currentPoints.get(0).longitude),
                        new LatLng(currentPoints.get(currentPoints.size() - 1).latitude, currentPoints.get(currentPoints.size() - 1).longitude), (short) paddingMap);
            }
            onDrawCurrentLocation();
        }
    }

    /**
     * Same as the pre-arrival drawing, but without fitting the camera to the route.
     */
    private void onRerouteDirectionBeforeAccept(DirectionResponse responses) throws Exception {
        List<LatLng> currentPoints = new ArrayList<>();
        try {
            currentPoints = PolyUtil.decode(responses.getResult().getRoutes().get(0).getGeometry());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            displayMarkerBeforeConfirmArrivedWithoutZooming();
            MapboxSupport.onDrawRouteMapbox(mapView, currentPoints);
            onDrawCurrentLocation();
        }
    }
}
