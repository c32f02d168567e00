package dorrador.com.driver_order.modules.main;

import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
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
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.AcceptResponse;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.Direction;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.MapboxSupport;
import dorrador.com.driver_order.utils.MaterialProgressbar;

public class MainActivity extends CoreActivity implements MainListener, AcceptListener, WorkingListener, CustomizeDialog.CustomizeDialogListener,
        RatingListener, ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener, ApiManager.IApiAcceptResponse,
        ApiManager.IRequestOrderResponse, ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse,
        ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse, ApiManager.IRequestCalculateCashResponse,
        ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse,
        ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse, ApiManager.IGetCurrentGPSResponse,
        ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener, ApiManager.ICatchVisitorResponse,
        ApiManager.IReleaseVisitorResponse, FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse,
        ListSuggestedPlacesAdapter.IListSuggestedPlacesListener, CreateBookingApi.ICreateBookingApiResponse, SensorEventListener,
        GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi, OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.icon_online)
    ImageView iconOnline;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.txt_notification)
    CustomizeTextView txtNotification;

    @BindView(R.id.icon_directions)
    ImageView iconDirections;

    @BindView(R.id.txt_distance)
    CustomizeTextView txtDistanceDirection;

    @BindView(R.id.loadingDirection)
    MaterialProgressbar loadingDirection;

    @BindView(R.id.contentDirection)
    RelativeLayout contentDirection;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.layoutMenuNotification)
    LinearLayout layoutMenuNotification;

    @BindView(R.id.layoutMenuDirection)
    RelativeLayout layoutMenuDirection;

    @BindView(R.id.txt_title)
    TextView txtTitleMenu;

    @BindView(R.id.layoutNote)
    LinearLayout layoutNote;

    @BindView(R.id.txtMenuTopNote)
    CustomizeTextView txtMenuTopNote;

    @BindView(R.id.btnOutsideTrip)
    RelativeLayout btnOutsideTrip;

    public static String currentTag;
    private DirectionResponse dataLocation;
    private Marker marker;

    private Booking booking;

    private Location mLocation;

    private int paddingMapBot;

    private MainPresenter presenter;

    private GoogleMap mapView;

    private boolean isLoadWorkingSuccess;
    /**
     * Static, so the value is shared by every instance of this activity and outlives a recreated
     * one.
     */
    private static boolean isArrived;

    @Override
    public void onClickRelocateLocation() {
        if (mLocation != null) {
            try {
                // A failure while drawing the location is only logged, and the camera still moves
                // to mLocation.
                onDrawCurrentLocation();
            } catch (Exception e) {
                Log.v("TEST", "onClickRelocateLocation error: " + e.toString());
            }
            // Nothing happens until a location is known.
            moveCamera(mLocation.getLatitude(), mLocation.getLongitude(), mapView);
        }
    }

    @Override
    public void onResolveStuckingTrip() {
        /* call get current state */
        try {
            // Any exception from the state request is swallowed, so this handler never throws.
            onCallGetCurrentState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onForceDisplayAllMarkerInfoWindow() {
        MapboxSupport.forceDisplayAllWindowInfo(mapView);
    }

    @Override
    public void onClickEventItem(Direction item) {
    }

    @Override
    public void onClickInfoDetail() {
        presenter.refreshMenuTopDetail();
        presenter.callDetailInfo(this, R.id.sub_info);
    }

    @Override
    public void onRatingCustomerSuccess(byte numbRating, String comment) throws Exception {
        displayLoading();
        /* call rating customer */
        if (driverHasLogin && LoginResponse.getCachedLoginResponse(this).getBookingId() != null) {
            ApiManager.rating(this, this, LoginResponse.getAuthHeader(driverToken),
                    LoginResponse.getCachedLoginResponse(this).getBookingId(), numbRating,
                    comment);

            // The cached booking id is cleared straight after the rating request is sent, so the
            // same booking cannot be rated twice. The main view is reset below on both paths.
            LoginResponse.updateBookingId(this, null);
        } else {
            hideLoading();
        }

        try {
            onResetMainView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayMenuTopMainHome() {
        layoutMenuDirection.setVisibility(View.GONE);
        layoutMenuNotification.setVisibility(View.GONE);
        layoutNote.setVisibility(View.GONE);
    }

    public void displayMenuTopDrivingWithoutLocation() {
        layoutMenuNotification.setVisibility(View.GONE);
        layoutMenuDirection.setVisibility(View.GONE);
        btnOutsideTrip.setVisibility(View.GONE);
        // The map margin is applied with 0 and paddingMapBot, because the top panels are hidden in
        // this layout.
        dynamicMarginMapview(mapView, 0, paddingMapBot);
    }

    @Override
    public void displayMenuTopWorking() {
        if (isLoadWorkingSuccess) {
            if (dataLocation != null) {
                // With directions loaded, a missing booking or state 10 hides both top panels. Any
                // other state fills them, but only while the working fragment is the current tag.
                if (booking == null || booking.getState() == 10) {
                    layoutMenuNotification.setVisibility(View.GONE);
                    layoutMenuDirection.setVisibility(View.GONE);
                } else {
                    if (currentTag == "tagWorkingFragment") {
                        layoutMenuNotification.setVisibility(View.VISIBLE);
                        layoutMenuDirection.setVisibility(View.VISIBLE);
                        layoutMenuNotification.setBackgroundColor(Color.WHITE);
                        contentDirection.setVisibility(View.VISIBLE);
                        loadingDirection.setVisibility(View.GONE);
                        iconOnline.setVisibility(View.VISIBLE);
                        iconDirections.setVisibility(View.VISIBLE);
                        btnClose.setVisibility(View.GONE);
                        btnOutsideTrip.setVisibility(View.GONE);

                        // The dropoff is shown only when state is above 5 and isArrived is set.
                        // Otherwise the pickup is shown, along with the note if there is one.
                        if (booking.getState() > 5 && isArrived) {
                            // A dropoff with a zero latitude or longitude is shown as none,
                            // whatever dropoffAddress holds.
                            if (booking.getDropoffLat() == 0 || booking.getDropoffLon() == 0) {
                                txtNotification.setText(getResources().getString(R.string.txt_none));
                            } else {
                                txtNotification.setText(booking.getDropoffAddress() == null || booking.getDropoffAddress().isEmpty() ?
                                        getResources().getString(R.string.txt_none) : booking.getDropoffAddress());
                            }
                            layoutNote.setVisibility(View.GONE);
                        } else {
                            txtNotification.setText(booking.getPickupAddress() == null || booking.getPickupAddress().isEmpty() ?
                                    getResources().getString(R.string.str_pick_up) : booking.getPickupAddress());
                            if (booking.getNote() != null && !booking.getNote().isEmpty()) {
                                layoutNote.setVisibility(View.VISIBLE);
                                txtMenuTopNote.setText(booking.getNote() == null || booking.getNote().isEmpty() ? getResources().getString(R.string.txt_none) : booking.getNote());
                            } else {
                                layoutNote.setVisibility(View.GONE);
                            }
                        }
                        txtNotification.setTextColor(Color.BLACK);

                        iconOnline.setBackground(getResources().getDrawable(R.drawable.icon_marker_pickup));
                        layoutMenuDirection.setBackgroundColor(getResources().getColor(R.color.white));
                        layoutMenuNotification.setBackgroundColor(getResources().getColor(R.color.white));
                        layoutNote.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            } else {
                // Directions have not loaded yet, so this branch matches the one above except that
                // the loading indicator stays visible.
                if (booking != null && booking.getState() != 10) {
                    if (currentTag == "tagWorkingFragment") {
                        layoutMenuNotification.setVisibility(View.VISIBLE);
                        layoutMenuDirection.setVisibility(View.VISIBLE);
                        contentDirection.setVisibility(View.VISIBLE);
                        loadingDirection.setVisibility(View.VISIBLE);

                        layoutMenuNotification.setBackgroundColor(Color.WHITE);
                        iconOnline.setVisibility(View.VISIBLE);
                        iconDirections.setVisibility(View.VISIBLE);
                        btnClose.setVisibility(View.GONE);
                        btnOutsideTrip.setVisibility(View.GONE);
                        if (booking.getState() > 5 && isArrived) {
                            if (booking.getDropoffLat() == 0 || booking.getDropoffLon() == 0) {
                                txtNotification.setText(getResources().getString(R.string.txt_none));
                            } else {
                                txtNotification.setText(booking.getDropoffAddress() == null || booking.getDropoffAddress().isEmpty() ?
                                        getResources().getString(R.string.txt_none) : booking.getDropoffAddress());
                            }
                            layoutNote.setVisibility(View.GONE);
                        } else {
                            txtNotification.setText(booking.getPickupAddress() == null || booking.getPickupAddress().isEmpty() ?
                                    getResources().getString(R.string.str_pick_up) : booking.getPickupAddress());
                            if (booking.getNote() != null && !booking.getNote().isEmpty()) {
                                layoutNote.setVisibility(View.VISIBLE);
                                txtMenuTopNote.setText(booking.getNote() == null || booking.getNote().isEmpty() ? getResources().getString(R.string.txt_none) : booking.getNote());
                            } else {
                                layoutNote.setVisibility(View.GONE);
                            }
                        }
                        txtNotification.setTextColor(Color.BLACK);

                        iconOnline.setBackground(getResources().getDrawable(R.drawable.icon_marker_pickup));
                        layoutMenuDirection.setBackgroundColor(getResources().getColor(R.color.white));
                        layoutMenuNotification.setBackgroundColor(getResources().getColor(R.color.white));
                        layoutNote.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    layoutMenuNotification.setVisibility(View.GONE);
                    layoutMenuDirection.setVisibility(View.GONE);
                }
            }
        } else {
            // Until the working view has loaded, the top menu falls back to the accept layout.
            displayMenuTopAccept();
        }
    }

    @Override
    public void displayMenuTopAccept() {
        layoutMenuDirection.setVisibility(View.GONE);
        layoutMenuNotification.setVisibility(View.GONE);
        btnOutsideTrip.setVisibility(View.GONE);
        layoutNote.setVisibility(View.GONE);
    }

    public void displayMenuTopRating() {
        layoutMenuDirection.setVisibility(View.GONE);
        layoutMenuNotification.setVisibility(View.GONE);
        displayButtonStartTripOutside();
        layoutNote.setVisibility(View.GONE);
    }

    @Override
    public void displayMenuTopDetail() {
        layoutMenuDirection.setVisibility(View.VISIBLE);
        layoutMenuNotification.setVisibility(View.GONE);

        btnBack.setVisibility(View.VISIBLE);
        iconDirections.setVisibility(View.GONE);
        txtDistanceDirection.setVisibility(View.GONE);
        txtTitleMenu.setVisibility(View.VISIBLE);
        txtTitleMenu.setText(getResources().getString(R.string.txt_trip_detail));
        layoutNote.setVisibility(View.GONE);
    }

    @Override
    public void refreshMenuTopStatusDriver(boolean isDriverOnline) {
        // Both branches show the same icon and text colour. Only the background and the message
        // depend on the online status.
        if (isDriverOnline) {
            layoutMenuNotification.setBackgroundColor(getResources().getColor(R.color.color_layout_notification_top_online));
            txtNotification.setText(getResources().getString(R.string.txt_notification_online));
            txtNotification.setTextColor(Color.WHITE);
            iconOnline.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
        } else {
            layoutMenuNotification.setBackgroundColor(getResources().getColor(R.color.color_layout_notification_top));
            txtNotification.setText(getResources().getString(R.string.txt_notification_offline));
            txtNotification.setTextColor(Color.WHITE);
            iconOnline.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        // Back acts only while the detail view is the current tag. Other views ignore it.
        if (currentTag == "tagDetailFragment") {
            try {
                onResetMainView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCallAcceptOrderSuccess(AcceptResponse response) throws Exception {

        /* remove display loading */
        onDisplayLoadingUber(false);

        /* reset click for accept order */
        resetClickableButton();

        if (booking != null) {
            // State 5 is set before the booking id is cached, so the working fragment below
            // receives the accepted booking with the phone, name and note from the response.
            booking.setState(5);
            if (response != null) {
                booking.setPhone(response.getPhone());
                booking.setOrderName(response.getName());
                booking.setNote(response.getNote());
            }

            /* update the cached booking id */
            LoginResponse.updateBookingId(this, booking.getBookingId());
        }
        // The payload extra is removed so that a later pass over this intent does not handle the
        // same order again.
        getIntent().removeExtra("payload");

        /* reset cached push */
        resetCachedPush();

        /* move to working fragment with API state = 1 */
        moveWorkingFragmentWithState(1);

        /* call get current state */
        onCallGetCurrentState();

    }

    /**
     * Requests the directions from the booking's pickup to its dropoff,
     * or clears the map when the booking has no usable dropoff.
     *
     * @param state state passed on to the directions request
     */
    private void callRequestGetDirection(int state) throws Exception {
        if (!driverHasLogin) {
            return;
        }
        // The booking is treated as having no usable route when either dropoff coordinate is 0, or
        // when pickup and dropoff share a longitude or share a latitude. For example, pickup
        // (10.5, 106.7) and dropoff (10.5, 106.8) share a latitude, so the map is cleared and no
        // request is sent.
        if (booking.getDropoffLon() == 0 || booking.getDropoffLat() == 0 ||
                booking.getPickupLon() == booking.getDropoffLon() ||
                booking.getPickupLat() == booking.getDropoffLat()) {
            // The cached directions, the map drawing and dataLocation are all cleared together, so
            // displayMenuTopWorking later takes its no-directions branch.
            DirectionResponse.clearDirectionResponse(this);
            resetCurrentLocation();
            dataLocation = null;
            return;
        }
        if (driverHasLogin)
            /* call request get directions */
            ApiManager.getDirections(this, this, LoginResponse.getAuthHeader(driverToken),
                    booking.getPickupLat(), booking.getPickupLon(), booking.getDropoffLat(),
                    booking.getDropoffLon(), state, 0x00);
    }

    private void resetCurrentLocation() {

        // marker is set to null together with the map clear, so the next draw creates a fresh
        // marker instead of reusing a removed one.
        MapboxSupport.callClearMapbox(mapView);
        marker = null;
        onMoveCameraCurrentLocation();
        try {
            onDrawCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the directions between the given points,
     * or clears the map when the points are not usable.
     *
     * @param state state passed on to the directions request
     */
    private void callRequestGetDirection(double originLat, double originLon, double desLat, double desLon,
                                         int state) throws Exception {
        Log.v("TEST", "callRequestGetDirection 1 :" + state);
        if (!driverHasLogin) {
            return;
        }
        Log.v("TEST", "callRequestGetDirection 2");
        // Every coordinate must be strictly positive, and the two points must differ in both
        // latitude and longitude. Any other input, including negative coordinates, clears the map
        // instead of requesting directions.
        if (originLat > 0 && originLon > 0 && desLat > 0 && desLon > 0
                && originLat != desLat
                && originLon != desLon) {
            Log.v("TEST", "callRequestGetDirection 3");
            /* call request get directions */
            ApiManager.getDirections(this, this, LoginResponse.getAuthHeader(driverToken),
                    originLat, originLon, desLat, desLon, state, state == 1 ? 0x01 : 0x00);
        } else {
            DirectionResponse.clearDirectionResponse(this);
            resetCurrentLocation();
            dataLocation = null;
        }
    }

    /**
     * Requests the directions from the current location to the booking's pickup.
     *
     * @param state state passed on to the directions request
     */
    private void callDirectionForAcceptOrder(int state) throws Exception {
        Log.v("TEST", "callDirectionForAcceptOrder");
        /* call request direction */
        if (!driverHasLogin) {
            return;
        }
        if (mLocation != null) {
            try {

                // dataLocation is cleared before the request is made. If the coordinate checks
                // below fail, no request is sent and dataLocation stays null.
                dataLocation = null;
                /* call request get directions */
                if (mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0
                        && booking.getPickupLat() != 0 && booking.getPickupLon() != 0 &&
                        mLocation.getLatitude() != booking.getPickupLat() &&
                        mLocation.getLongitude() != booking.getPickupLon()) {
                    ApiManager.getDirections(this, this, LoginResponse.getAuthHeader(driverToken),
                            mLocation.getLatitude(), mLocation.getLongitude(), booking.getPickupLat(),
                            booking.getPickupLon(), state, 0x00);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Function use to display panel move working fragment
     */
    private void moveWorkingFragmentWithState(int apiState) throws Exception {
        //move working fragment with state APIState
        Log.v("TEST", "onGetCurrentStateSuccess");
        Bundle bundle = new Bundle();
        // Gson serialises a null booking as the string "null", so the working fragment receives
        // that string when there is no booking.
        bundle.putString("PASS_DATA_WORKING", new Gson().toJson(booking));
        bundle.putInt("PASS_API_STATE_WORKING", apiState);
        // The fragment is shown before the top menu refreshes, since the menu's layout depends on
        // the working state.
        presenter.callWorkingFragment(this, R.id.sub_info, bundle);
        presenter.refreshMenuTopWorking();
    }

    @Override
    public void onCallAcceptOrderFailed(String errorCode) throws Exception {
        /* remove display loading */
        onDisplayLoadingUber(false);

        /* reset click for accept order */
        resetClickableButton();

        /* show the accept failed dialog */
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_accept_failed),
                false, (byte) 4);

        /* remove all */
        hideLoading();
        // The failure dialog is shown first. The loading indicator is then hidden and the view
        // reset.
        onResetMainView();
    }

    @Override
    public void onRequestOrderSuccess(RequestOrderResponse response) throws Exception {
        if (response != null) {
            // The booking from the response replaces the current one, even when it is null.
            booking = response.getBooking();
            if (booking != null) {
                booking.setState(5);

                // Without a login the accept call is skipped and the expired-token path runs. The
                // request order is still saved in both cases.
                if (driverHasLogin)
                    /* Start API for accept order */
                    ApiManager.callAcceptOrder(this, this, booking.getBookingId(),
                            LoginResponse.getAuthHeader(driverToken));
                else
                    onLoginTokenExpired();

                RequestOrderResponse.saveRequestOrder(response, this);
            }
        }
        // Runs on every outcome, including a null response, so the accept button never stays
        // disabled.
        resetClickableButton();
    }

    @Override
    public void onRequestOrderFail(String errorCode) throws Exception {

        /* remove display loading */
        onDisplayLoadingUber(false);

        /* reset click for accept order */
        resetClickableButton();

        /* show the accept failed dialog */
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_accept_failed),
                false, (byte) 4);

        // The view is reset before the loading indicator is hidden.
        onResetMainView();

        /* remove loading */
        hideLoading();
    }

}
