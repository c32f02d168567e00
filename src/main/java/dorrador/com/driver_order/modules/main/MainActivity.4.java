package dorrador.com.driver_order.modules.main;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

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
import dorrador.com.driver_order.modules.cash_collection.CashCollectionActivity;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.Direction;
import dorrador.com.driver_order.modules.models.LastLocation;
import dorrador.com.driver_order.modules.models.RouteData;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.services.service_model.MLServiceGpsData;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.KeyboardUtils;
import dorrador.com.driver_order.utils.MapboxSupport;

import org.greenrobot.eventbus.EventBus;

/**
 * Main map screen: it receives location updates and API callbacks, keeps the driver marker and
 * route on the map, and switches the top menu and buttons by the fragment named in currentTag.
 * Several fields are static, so their values outlive a single instance of this activity.
 */
public class MainActivity extends CoreActivity
        implements MainListener, AcceptListener, WorkingListener,
        CustomizeDialog.CustomizeDialogListener, RatingListener,
        ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener,
        ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse,
        ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse,
        ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse,
        ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse,
        ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse,
        ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse,
        ApiManager.IGetCurrentGPSResponse,
        ApiManager.IGetHistoryTripTodayResponse,
        CustomNavigationView.CustomizeNavigationListener,
        ApiManager.ICatchVisitorResponse, ApiManager.IReleaseVisitorResponse
        , FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse,
        ListSuggestedPlacesAdapter.IListSuggestedPlacesListener,
        CreateBookingApi.ICreateBookingApiResponse, SensorEventListener,
        GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi,
        OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {


    public boolean isStartTripWithoutLocation;

    /**
     * Guard for onDrawPathAfterStartTrip. It is set to true there and is not cleared in this file,
     * so the route is drawn only once until something else resets it.
     */
    private static boolean isDrawingPathDirection;
    private static boolean isDrawPathMode;

    /**
     * Last outside-trip search result. Dialog type 7 in onClickOk reuses its search point and
     * address to create a booking.
     */
    private static CreateBookingResponse outsideTrip;


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_menu)
    ImageView btnMenuRight;
    @BindView(R.id.btnOutsideTrip)
    RelativeLayout btnOutsideTrip;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.icon_directions)
    ImageView iconDirections;
    @BindView(R.id.txt_distance)
    CustomizeTextView txtDistanceDirection;
    @BindView(R.id.txt_title)
    TextView txtTitleMenu;

    private int currentHeading;
    /**
     * countGps and countDirection are bytes. They are reset before they can overflow: countGps
     * stays at 2 or below and countDirection at 7 or below.
     */
    private byte countGps;
    private byte countDirection;
    private int countState;
    private boolean isMoveCurrentLocation;

    private Location mLocation;

    private DirectionResponse dataLocation;
    private DirectionResponse dataLocationOld;


    private Booking booking;


    private String message;

    private Marker marker;


    private EventBus bus;

    private GoogleMap mapView;

    public static String currentTag;


    /**
     * Order matters here. The location is saved and published first. The drop-off check can then
     * wipe the map and null the marker before onDrawCurrentLocation runs, so the marker is added
     * again in the same pass. Each step has its own try so that one failure does not skip the
     * steps after it.
     */
    @Override
    public void onExecuteLocationChanged() {
        resetClickableButton();
        try {
            onRefreshStateViewAfterCallApi(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mLocation != null) {
            saveLastLocation();
            checkDrawMapHasDropOff();

            try {
                onDrawCurrentLocation();

                // Only the first fix after the activity starts centres the camera. After that the
                // driver can pan freely and only the marker moves.
                if (!isMoveCurrentLocation) {
                    isMoveCurrentLocation = true;
                    onMoveCameraCurrentLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                animatMarkerDriverOnMap(mLocation);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // draw path mode when working
            if (currentTag == "tagWorkingFragment") {
                CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
                if (fragment != null && fragment instanceof WorkingFragment) {
                    try {
                        dynamicDisplayDirection(dataLocation);
                        onDrawPathAfterStartTrip(dataLocation);
                        displayMenuTopWorking();
                        checkArrivedRider();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Counted on every fix that has a location, so the automatic direction request fires
            // on every eighth such call.
            autoGetDirection();
        }

        // This runs even when there is no location yet, so the top menu still matches the current
        // fragment.
        checkInsideTrip();
    }

    private void autoCallGetCurrentState() {
        // The counter climbs 0..5 and fires when it reaches 5, so the state is polled on every
        // sixth call. Polling is skipped while a message is pending.
        if (countState > 4) {
            countState = 0;
            if (driverHasLogin) {
                Log.v("TEST", "autoCallGetCurrentState ");
                try {
                    if (message == null) {
                        // Sent as an empty string when no booking id is cached.
                        String bookingId = "";
                        if (LoginResponse.hasBookingId(this)) {
                            bookingId = LoginResponse.getCachedLoginResponse(this).getBookingId();
                        }
                        try {
                            ApiManager.getCurrentState(this, this,
                                    LoginResponse.getAuthHeader(driverToken), bookingId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            countState++;
        }
    }

    public static LastLocation lastLocation = new LastLocation();

    private void saveLastLocation() {
        if (mLocation != null) {
            // lastLocation is public and static, so it is rebuilt here if it has been set to null.
            if (lastLocation != null) {
                lastLocation.setLastLat(mLocation.getLatitude());
                lastLocation.setLastLon(mLocation.getLongitude());
            } else {
                lastLocation = new LastLocation();
                lastLocation.setLastLat(mLocation.getLatitude());
                lastLocation.setLastLon(mLocation.getLongitude());
            }

            // Subscribers receive the same Location instance that this activity keeps in
            // mLocation.
            bus.post(mLocation);
        }

    }

    private void saveGpsParam() {
        if (driverHasLogin && mLocation != null) {
            MLServiceGpsData.saveMLServiceData(defineGPSApiParam(mLocation.getLatitude(),
                    mLocation.getLongitude(), currentHeading, driverToken),
                    getApplicationContext());
        }
    }


    private void checkInsideTrip() {
        if (currentTag == "tagAcceptFragment") {
            displayMenuTopAccept();
            btnOutsideTrip.setVisibility(View.GONE);
        } else if (currentTag == "tagWorkingFragment") {
            if (isStartTripWithoutLocation) {
                displayMenuTopDrivingWithoutLocation();
            } else {
                displayMenuTopWorking();
            }


            btnOutsideTrip.setVisibility(View.GONE);
        } else if (currentTag == "tagRatingFragment") {
            displayMenuTopRating();


            displayButtonStartTripOutside();
        } else if (currentTag == "tagInfoBottomFragment") {
            displayMenuTopMainHome();
            displayButtonStartTripOutside();
        } else if (currentTag == "tagFindOutsideTripFragment") {
            displayMenuTopRating();
            btnOutsideTrip.setVisibility(View.GONE);
        }

    }


    private void checkDrawMapHasDropOff() {
        if (booking != null) {
            // A drop-off of exactly 0,0 means the booking has no destination. The cached
            // directions, the map, the marker and dataLocation are all cleared so no stale route
            // stays on screen.
            if (booking.getDropoffLon() == 0 && booking.getDropoffLat() == 0) {
                DirectionResponse.clearDirectionResponse(this);
                MapboxSupport.callClearMapbox(mapView);
                // Nulling the marker makes onDrawCurrentLocation add a fresh one after the map was
                // cleared.
                marker = null;


                try {
                    onDrawCurrentLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataLocation = null;
            }
        }
    }

    private void autoGetDirection() {
        if (countDirection > 6) {
            countDirection = 0;

            if (driverHasLogin) {
                Log.v("TEST", "autoGetDirection ");
                onCallRequestGetDirectionAuto();
            }
        } else {
            countDirection++;
        }
    }


    private void autoCallGps() {
        // Fires on every third call. It reports the current position with a heading of 0.
        if (countGps > 1) {
            countGps = 0;
            try {
                if (driverHasLogin) {
                    Log.v("TEST", "requestGetGPSWithLocation ");

                    onDrawCurrentLocation();
                    requestGetGPSWithLocation(mLocation.getLatitude(), mLocation.getLongitude(), 0);
                    resetClickableButton();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            countGps++;
        }
    }


    private void animatMarkerDriverOnMap(Location mLocation) throws Exception {
        if (mLocation != null) {
            if (marker != null) {
                marker.setPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            }
        }
    }


    private void dynamicDisplayDirection(DirectionResponse dataLocation) throws Exception {


        if (currentTag == "tagWorkingFragment") {
            CoreFragment f = findCurrentFragmentByTag("tagWorkingFragment");
            if (dataLocation != null) {
                // Only the first route is used. When it has no instructions, or there are no
                // directions at all, the menu gets a null item.
                if (dataLocation.getResult().getRoutes().get(0) != null) {
                    if (!((RouteData) dataLocation.getResult().getRoutes().get(0)).
                            getInstructionsData().isEmpty()) {
                        Location l = new Location("");
                        for (Direction item :
                                ((RouteData) dataLocation.getResult().getRoutes().get(0)).getInstructionsData()) {
                            l.setLatitude(item.getLat());
                            l.setLongitude(item.getLon());

                            // The first instruction point within 500 m of the driver drives the
                            // menu. If none is that close, the menu is left unchanged.
                            if (mLocation.distanceTo(l) < 500) {

                                if (((WorkingFragment) f).getOrderTrip() != null) {
                                    try {
                                        ((WorkingFragment) f).getPresenter().displayDirectionMenu(
                                                this,
                                                btnBack,
                                                iconDirections,
                                                txtDistanceDirection,
                                                txtTitleMenu,
                                                btnMenuRight,
                                                item
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        try {
                            ((WorkingFragment) f).getPresenter().displayDirectionMenu(
                                    this,
                                    btnBack,
                                    iconDirections,
                                    txtDistanceDirection,
                                    txtTitleMenu,
                                    btnMenuRight,
                                    null
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ((WorkingFragment) f).getPresenter().displayDirectionMenu(
                                this,
                                btnBack,
                                iconDirections,
                                txtDistanceDirection,
                                txtTitleMenu,
                                btnMenuRight,
                                null
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    ((WorkingFragment) f).getPresenter().displayDirectionMenu(
                            this,
                            btnBack,
                            iconDirections,
                            txtDistanceDirection,
                            txtTitleMenu,
                            btnMenuRight,
                            null
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void onDrawPathAfterStartTrip(DirectionResponse dataLocation) throws Exception {
        if (dataLocation != null) {
            // When the first route has no instructions, nothing is drawn and isDrawPathMode keeps
            // its previous value.
            if (!((RouteData) dataLocation.getResult().getRoutes().get(0)).
                    getInstructionsData().isEmpty()) {
                isDrawPathMode = true;
            } else {
                return;
            }
        } else {
            return;
        }

        if (booking != null && !isDrawingPathDirection) {
            isDrawingPathDirection = true;

            if (booking.getState() > 5) {
                //After accept draw path to end point.
                try {
                    onRerouteMapDirectionAfterAccept(dataLocation);
                    // The previous directions are drawn as well, right after the current ones.
                    onRerouteMapDirectionAfterAcceptOldPath(dataLocationOld);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //Before accept draw path to accept point;
                try {
                    onRerouteDirectionBeforeAccept(dataLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void checkArrivedRider() throws Exception {
        if (mLocation != null && booking != null) {
            Location l = new Location("");
            l.setLatitude(booking.getPickupLat());
            l.setLongitude(booking.getPickupLon());
            Log.v("TEST", "checkArrivedRider 1: " + mLocation.distanceTo(l) + " " +
                    booking.getState());

            // Within 100 m of the pickup the arrived button is enabled. Moving farther away does
            // not disable it again.
            if (mLocation.distanceTo(l) < 100) {
                try {
                    Log.v("TEST", "checkArrivedRider 2");
                    CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
                    if (fragment != null) {
                        if (fragment instanceof WorkingFragment) {
                            Log.v("TEST", "checkArrivedRider 3");
                            ((WorkingFragment) fragment).enableArrivedButton();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onCallRequestCalculateCashIfCancel(String tripId, double curLat, double curLon) throws Exception {
        if (driverHasLogin) {
            displayLoading();
            ApiManager.requestCalculateOrder(this, this, LoginResponse.getAuthHeader(driverToken),
                    tripId, curLat, curLon);
        } else {
            // If the driver is not logged in, the expired-token flow runs instead of the request.
            onLoginTokenExpired();
        }
    }

    private void onDrawCurrentLocation() throws Exception {
        // The marker is created only once. Later fixes move it through animatMarkerDriverOnMap,
        // and a new one is added only after the marker is nulled.
        if (mLocation != null && marker == null) {
            marker = mapView.addMarker(new MarkerOptions().snippet("current")
                    .position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
        }
    }

    private void moveCamera(double lat, double lon, GoogleMap mapboxMap) {
        if (mapboxMap != null) {
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(lat, lon))
                    .zoom(15.0F)
                    .build();
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }


    @Override
    public void onClickOk(byte type) throws Exception {
        switch (type) {
            // The dialog type byte selects the action. Type 8 is the one passed by
            // onClickCashCollection. Any other type does nothing.
            case 7:
                KeyboardUtils.hideKeyboard(this, drawer);
                resetClickableButton();
                if (outsideTrip != null) {
                    requestCreateBooking(outsideTrip.getSearchLat(),
                            outsideTrip.getSearchLon(), outsideTrip.getSearchAddress(), 0);
                }
                break;
            case 12:
                onRequestCancelTrip();
                break;
            case 8:
                if (booking != null) {
                    if (mLocation != null) {
                        // No request is sent without both a booking and a location. In that case
                        // the confirmation has no effect.
                        onCallRequestCalculateCashIfCancel(booking.getBookingId(), mLocation.getLatitude(), mLocation.getLongitude());
                    }

                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onVerifyPhone(String code, DialogInterface dialog) throws Exception {
    }

    private void requestCatchVisitor() throws Exception {
        if (driverHasLogin) {
            if (mLocation != null) {
                ApiManager.catchVisitor(this,
                        LoginResponse.getAuthHeader(driverToken), this,
                        mLocation.getLatitude(), mLocation.getLongitude());
            } else {
                // With no location fix the request is not sent. Notification dialog type 6 is
                // shown instead.
                CustomizeDialog.displayNotificationDialog(this, drawer,
                        getResources().getString(R.string.txt_identify_location),
                        false, (byte) 6
                );
            }
        }
    }

    private void requestReleaseVisitor() throws Exception {
        if (driverHasLogin) {
            if (mLocation != null) {
                ApiManager.releaseVisitor(this,
                        LoginResponse.getAuthHeader(driverToken), this,
                        mLocation.getLatitude(), mLocation.getLongitude());
            } else {
                CustomizeDialog.displayNotificationDialog(this, drawer,
                        getResources().getString(R.string.txt_identify_location_dropoff_outside),
                        false, (byte) 6
                );
            }
        }
    }

    @Override
    public void onClickCancel(byte type) throws Exception {
        // The type is ignored, so every cancel on a dialog cancels the current order and clears
        // the cached push.
        onRequestCancelOrder();
        resetCachedPush();
    }


    private void onRequestCancelOrder() throws Exception {
        if (booking != null) {
            if (driverHasLogin) {
                displayLoading();
                ApiManager.cancelOrder(this, this, LoginResponse.getAuthHeader(driverToken),
                        booking.getBookingId());
            }
        }
    }

    private void onRequestCancelTrip() throws Exception {
        // Without a booking or a login, no cancel request is sent. The view is only refreshed from
        // the current state.
        if (booking != null && driverHasLogin) {
            displayLoading();
            ApiManager.cancelTrip(this, this, LoginResponse.getAuthHeader(driverToken),
                    booking.getBookingId());
        } else {
            onRefreshStateViewAfterCallApi(null);
        }
    }

    @Override
    public void onClickCollectCashFromDirection() throws Exception {
    }

    @Override
    public void onClickChooseCamera() throws Exception {
    }

    @Override
    public void onClickChooseLibrary() throws Exception {
    }

    @Override
    public void onClickCashCollection() throws Exception {
        // Only a confirmation is shown here. The cash calculation starts when that dialog returns
        // type 8 to onClickOk.
        if (booking != null) {
            if (mLocation != null) {
                CustomizeDialog.displayConfirmOutsideTrip(this,
                        getResources().getString(R.string.txt_message_release_outside_trip),
                        (byte) 8);

            }
        }
    }


    private void callDisplayCollectionCashView(CalculateResponse responseCalculate) throws Exception {
        if (booking != null) {
            Bundle bundle = new Bundle();
            // The calculation is passed as JSON under the same key that is also handed to
            // startAnotherActivityWithResult, together with request code 999. A result handler has
            // to match these values.
            bundle.putString("PASS_CASH_COLLECTION", new Gson().toJson(responseCalculate));
            bundle.putString("PASS_BOOKING_ID_COLLECTION", booking.getBookingId());
            startAnotherActivityWithResult(CashCollectionActivity.class, bundle, false,
                    "PASS_CASH_COLLECTION", 999);
        }
    }


}
