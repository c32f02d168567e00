package dorrador.com.driver_order.modules.main;

import android.Manifest;
import android.animation.TypeEvaluator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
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
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.TwoWayData;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.KeyboardUtils;

/**
 * Main driver screen activity: map, restoring the working state, auto-routing to the pickup or
 * drop-off point, 2-way mode, location permission and map info windows.
 */
public class MainActivity extends CoreActivity implements MainListener, AcceptListener, WorkingListener, CustomizeDialog.CustomizeDialogListener,
        RatingListener, ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener, ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse,
        ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse, ApiManager.IRequestCalculateCashResponse,
        ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse, ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse,
        ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener, ApiManager.ICatchVisitorResponse,
        ApiManager.IReleaseVisitorResponse, FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse,
        ListSuggestedPlacesAdapter.IListSuggestedPlacesListener, CreateBookingApi.ICreateBookingApiResponse,
        SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi,
        OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {
    public static String currentTag;
    final Handler handler;
    @BindView(R.id.imgDoneOutsideTrip)
    ImageView imgDoneOutsideTrip;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.btnOutsideTrip)
    RelativeLayout btnOutsideTrip;
    @BindView(R.id.imgOutsideTrip)
    ImageView imgOutsideTrip;
    @BindView(R.id.txtOutsideTrip)
    CustomizeTextViewRegular txtOutsideTrip;
    private Location mLocation;
    private Booking booking;
    private boolean isLoadWorkingSuccess;
    private boolean isAutoZooming;
    private int currentHeading;
    private GoogleMap mapView;
    private DirectionResponse dataLocation;
    private MapFragment mapViewFragment;
    private Marker marker;
    private static boolean isStartTrip;
    private static boolean isArrived;
    private static boolean isDrawingPathDirection;
    /**
     * Nothing changes until the map exists. The fragment view's params are replaced with full-size
     * ones that carry only the top and bottom margins.
     */
    public void dynamicMarginMapview(GoogleMap mapView, int top, int bottom) {
        if (mapView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, top, 0, bottom);
            if (mapViewFragment != null && mapViewFragment.getView() != null) {
                mapViewFragment.getView().setLayoutParams(params);
            }
        }
    }

    private void onRestoreFragmentWorking(final Booking booking, CurrentStateResponse currentState) throws Exception {
        if (booking != null) {
            resetCurrentLocation();
            dataLocation = DirectionResponse.getDirectionResponse(this);
            isDrawingPathDirection = false;
            // Restore the screen from the server state. In state 5 the route goes to the pickup
            // point. In state 6 it goes to the drop-off, plus a path from pickup to here. States
            // 7, 13 and 14 go straight to the fare result. Any other state resets the main view.
            switch (currentState.getStateData().getState()) {
                case 5:
                    isStartTrip = false;
                    try {
                        if (currentState.getStateData().isArrived()) {
                            isArrived = true;
                            onConfirmOrderSuccess(null);
                        } else {
                            // Not yet arrived, so the working fragment is asked to check arrival.
                            CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
                            if (fragment != null && fragment instanceof WorkingFragment) {
                                ((WorkingFragment) fragment).testConfirmArrived();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isAutoZooming = true;
                    // mLocation is read when the runnable runs, not now. If it is still null then,
                    // the exception is caught and no route is drawn.
                    handler.postDelayed(new Runnable() {
                        // Do something after 500ms
                        @Override
                        public void run() {
                            try {
                                callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), booking.getPickupLat(), booking.getPickupLon(), -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);

                    break;
                case 6:
                    isArrived = true;
                    isStartTrip = true;
                    try {
                        // Trips not created from this device resume from the server's trip-started
                        // flag. Created bookings load fragment 3 for an outside trip and fragment
                        // 2 otherwise.
                        if (!CreateBookingResponse.isCreateBooking(this)) {
                            if (currentState.getStateData().isTripStarted()) {
                                onStarTripSuccess(null);
                            } else {
                                onConfirmOrderSuccess(null);
                            }
                        } else if (CreateBookingResponse.getCreateBookingResponse(this).isOutsideTrip()) {
                            onLoadFragmentSuccess(3);
                        } else {
                            onLoadFragmentSuccess(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isAutoZooming = true;
                    // The drop-off route is posted at 500 ms and the pickup-to-here path at 700
                    // ms, so they are requested in that order.
                    handler.postDelayed(new Runnable() {
                        // Do something after 500ms
                        @Override
                        public void run() {
                            try {
                                callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), booking.getDropoffLat(), booking.getDropoffLon(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        // Do something after 700ms
                        @Override
                        public void run() {
                            try {
                                callRequestGetDirection(booking.getPickupLat(), booking.getPickupLon(),
                                        mLocation.getLatitude(), mLocation.getLongitude(), 6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 700);
                    break;
                case 7:
                case 13:
                case 14:
                    handler.postDelayed(new Runnable() {
                        // Do something after 1000ms
                        @Override
                        public void run() {
                            try {
                                // Reuse the stored fare result when there is one. Otherwise ask
                                // the server to calculate it again for this booking and position.
                                CalculateResponse responseCalCulate = CalculateResponse.getCalculateResponse(MainActivity.this);
                                if (responseCalCulate != null) {
                                    onRequestCalculateCashSuccess(responseCalCulate);
                                } else {
                                    onCallRequestCalculateCashIfCancel(booking.getBookingId(), mLocation.getLatitude(), mLocation.getLongitude());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                    break;
                default:
                    onResetMainView();
                    break;
            }
            // Set for every non-null booking, including the default branch, and before the delayed
            // route requests have run.
            isLoadWorkingSuccess = true;
        } else {
            onResetMainView();
        }
    }

    private void onCallRequestGetDirectionAuto() {
        if (mLocation != null && booking != null) {
            Log.v("TEST", "onCallRequestGetDirectionAuto ");
            // After arrival with a state above 5, route to the drop-off and also draw the
            // pickup-to-here path (flag 6). Otherwise route to the pickup. The flag also depends
            // on isAutoZooming: 0 or -1 while auto-zooming, and 4 or 5 otherwise.
            if (booking.getState() > 5 && isArrived) {
                Log.v("TEST", "onCallRequestGetDirectionAuto 2");
                try {
                    if (isAutoZooming) {
                        callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), booking.getDropoffLat(), booking.getDropoffLon(), 0);
                    } else {
                        callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), booking.getDropoffLat(), booking.getDropoffLon(), 4);
                    }

                    callRequestGetDirection(booking.getPickupLat(), booking.getPickupLon(),
                            mLocation.getLatitude(), mLocation.getLongitude(), 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.v("TEST", "onCallRequestGetDirectionAuto 3");
                try {
                    if (isAutoZooming) {
                        callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), booking.getPickupLat(), booking.getPickupLon(), -1);
                    } else {
                        callRequestGetDirection(mLocation.getLatitude(), mLocation.getLongitude(), booking.getPickupLat(), booking.getPickupLon(), 5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void requestGetGPSWithLocation(double lat, double lon, int state) throws Exception {
        // GPS is only sent while logged in. Without a login the token-expired handler runs
        // instead.
        if (driverHasLogin) {
            ApiManager.getCurrentGPS(this, this, LoginResponse.getAuthHeader(driverToken),
                    lat, lon, state, currentHeading);
        } else {
            onLoginTokenExpired();
        }
    }

    @Override
    public void onGetCurrentStateFailed(String message) throws Exception {
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_restore_data_error), false, (byte) 4);
        hideLoading();
        hideLoadingRestore();
    }

    @Override
    public void onGetCurrentState404() throws Exception {
        resetClickableButton();
        onResetMainView();
        hideLoading();
        hideLoadingRestore();
        // A 404 for the current state is handled as no trip in progress, so 2-way mode is also
        // reset.
        refreshLayout2WaysMode(0, null);
    }

    @Override
    public void onGetCurrentNeedRetry() throws Exception {
        // Each retry response shows the restore loading again and repeats the request. There is no
        // retry limit here.
        displayLoadingRestore();
        onCallGetCurrentState();
    }

    @Override
    public void onEnable2WayMode(CurrentStateResponse data) throws Exception {
        refreshLayout2WaysMode(1, data);
    }

    @Override
    public void onDisable2WayMode(CurrentStateResponse data) throws Exception {
        // data is ignored when disabling.
        refreshLayout2WaysMode(2, null);
    }

    /**
     * Mode 0 resets to a fresh TwoWayData with the outside-trip button shown. Mode 1 enables 2-way
     * mode and copies the trip id and pickup from data when data is given. Mode 2 hides the
     * button. Modes 1 and 2 also reset the main view.
     */
    private void refreshLayout2WaysMode(int typeDriverMode, CurrentStateResponse data) {
        DriverOrderApp.twoWayDataMode.setTypeDriverMode(typeDriverMode);
        switch (typeDriverMode) {
            case 0:
                DriverOrderApp.twoWayDataMode = new TwoWayData();
                imgOutsideTrip.setVisibility(RelativeLayout.VISIBLE);
                imgDoneOutsideTrip.setVisibility(RelativeLayout.VISIBLE);
                txtOutsideTrip.setText(getResources().getString(R.string.txt_pickup_user_outside));
                displayButtonStartTripOutside();
                break;
            case 1:
                // With null data, mode 1 keeps whatever trip and pickup were already stored.
                if (data != null) {
                    DriverOrderApp.twoWayDataMode.setBookingId(data.getTripId());
                    DriverOrderApp.twoWayDataMode.setPickupAddress(data.getPickupAddress());
                    DriverOrderApp.twoWayDataMode.setPickupLat(data.getPickupLat());
                    DriverOrderApp.twoWayDataMode.setPickupLon(data.getPickupLon());
                }
                imgOutsideTrip.setVisibility(RelativeLayout.INVISIBLE);
                imgDoneOutsideTrip.setVisibility(RelativeLayout.INVISIBLE);
                txtOutsideTrip.setText(getResources().getString(R.string.txt_2ways));
                displayButtonStartTripOutside();
                try {
                    onResetMainView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                btnOutsideTrip.setVisibility(RelativeLayout.GONE);
                txtOutsideTrip.setText(getResources().getString(R.string.txt_pickup_user_outside));
                try {
                    onResetMainView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRatingSuccess(CoreResponse coreResponse) throws Exception {
        onDisplayLoadingUber(false);
        // The stored booking id is cleared before the view is reset, so a later restore does not
        // resume the rated trip.
        LoginResponse.updateBookingId(this, null);
        resetClickableButton();
        hideLoading();
        onResetMainView();
    }

    @Override
    public void onRatingFailed(String message) throws Exception {
        onDisplayLoadingUber(false);
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_rating_failed), false, (byte) 4);
        resetClickableButton();
        hideLoading();
    }

    /**
     * Returns true only when the permission is already granted. While a request is pending it
     * returns false, and the user's answer arrives later through the permission result callback
     * with request code 99.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setPositiveButton(getResources().getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                            // When a rationale is due, the permission is only requested after the
                            // user taps OK in the explanation dialog.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        99);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        } else {
            return true;
        }
    }

    public void setCustomInfoWindows(Context context) {
        if (mapView != null) {

            mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(@NonNull Marker marker) {
                    // Taps are handled only on markers that have a title.
                    if (marker.getTitle() != null) {
                        CoreFragment fragment = findCurrentFragmentByTag("tagFindOutsideTripFragment");
                        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
                            ((FindOutsideTripFragment) fragment).displaySearchLayout();
                            KeyboardUtils.displayKeyboard(MainActivity.this);
                        }
                        if (currentTag == "tagWorkingFragment") {
                            try {
                                // Tapping an info window only changes the drop-off after arrival
                                // and once the state is above 5.
                                if (booking != null && booking.getState() > 5 && isArrived) {
                                    onClickChangeDropOff();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
            mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                @Nullable
                public View getInfoWindow(@NonNull Marker marker) {
                    // A new view is built on every call. Because this never returns null, the map
                    // uses it as the whole info window and getInfoContents is not consulted.
                    LinearLayout parent = new LinearLayout(MainActivity.this);
                    parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    boolean isTablet = getResources().getBoolean(R.bool.tablet);
                    if (marker.getSnippet() != null && !marker.getSnippet().isEmpty()) {
                        double time = 0;
                        try {
                            time = Double.parseDouble(marker.getSnippet());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A snippet that fails to parse leaves time at 0, so no duration label is
                        // added and only the title label can appear.
                        if (time != 0) {
                            TextView tv1 = new TextView(MainActivity.this);
                            tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // snippet holds the duration in seconds
                            int estimate = 0;
                            try {
                                estimate = (int) Double.parseDouble(marker.getSnippet());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (estimate > 0) {
                                // Round the seconds up to whole minutes, e.g. 125 s gives 2 + 1 =
                                // 3 minutes and 120 s gives exactly 2. The checks below use
                                // integer division, so 3000 minutes shows as 2 days and 150
                                // minutes as 2 hours, with the remainder dropped.
                                estimate = estimate / 60 + (estimate % 60 == 0 ? 0 : 1);
                                if (estimate > 1440) {
                                    tv1.setText(BaseConstant.df.format(estimate / 1440) + " " + getResources().getString(R.string.str_day));
                                } else if (estimate > 60) {
                                    tv1.setText(BaseConstant.df.format(estimate / 60) + " " + getResources().getString(R.string.str_hour));
                                } else if (estimate > 1) {
                                    tv1.setText(BaseConstant.df.format(estimate) + " " + getResources().getString(R.string.str_minute));
                                } else {
                                    // Only a value of exactly 1 minute reaches this branch, since
                                    // anything from 1 second up was rounded to at least 1 above.
                                    tv1.setText("1 " + getResources().getString(R.string.str_minute));
                                }
                            }
                            // Tablets take the size from the dimension resource, while phones use
                            // a fixed 13.
                            tv1.setTextSize(isTablet ? getResources().getDimension(R.dimen._13sdp) : 13);
                            tv1.setBackgroundColor(getResources().getColor(R.color.color_main_button));
                            tv1.setTextColor(Color.WHITE);
                            tv1.setPadding(10, 10, 10, 10);
                            parent.setOrientation(LinearLayout.HORIZONTAL);
                            tv1.setMaxLines(1);
                            parent.addView(tv1);
                        }
                    }
                    if (marker.getTitle() != null) {
                        TextView tv2 = new TextView(MainActivity.this);
                        tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        String[] split = marker.getTitle().split(",");
                        // Only the text before the first comma of the title is shown. An empty
                        // title shows the no-address string instead.
                        tv2.setText(!marker.getTitle().isEmpty() ? split[0] : getResources().getString(R.string.str_no_add));
                        tv2.setTextSize(isTablet ? getResources().getDimension(R.dimen._13sdp) : 13);
                        tv2.setTextColor(Color.BLACK);
                        tv2.setBackgroundColor(Color.WHITE);
                        tv2.setPadding(10, 10, 10, 10);
                        parent.setOrientation(LinearLayout.HORIZONTAL);
                        tv2.setMaxLines(1);
                        parent.addView(tv2);
                    }

                    return parent;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Builds the GPS request text by placeholder substitution, e.g. lat 10.5, lon 106.7, heading
     * 90 gives lat=10.5&lon=106.7&heading=90.0. The leading space is kept, and a null token
     * becomes the text "null".
     */
    public String defineGPSApiParam(double lat, double lon, double heading, String token) {
        String tmp = " getCurrentGPS?lat=xlat&lon=xlon&heading=xhead&token=xtoken";
        tmp = tmp.replace("xlat", String.valueOf(lat));
        tmp = tmp.replace("xlon", String.valueOf(lon));
        tmp = tmp.replace("xhead", String.valueOf(heading));
        // The token is substituted last, so any placeholder-like text inside it is not rewritten
        // by the earlier replacements.
        tmp = tmp.replace("xtoken", String.valueOf(token));
        return tmp;
    }

    /**
     * Interpolates latitude and longitude linearly. For example, fraction 0.25 from (10, 100) to
     * (20, 120) gives (12.5, 105). Longitude is not wrapped, so going from 179 to -179 passes
     * through 0.
     */
    public static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        private LatLng latLng = null;

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            double lat = (endValue.latitude - startValue.latitude) * fraction + startValue.latitude;
            double lon = (endValue.longitude - startValue.longitude) * fraction + startValue.longitude;
            // The field only holds the most recent result. Each call returns a new LatLng.
            latLng = new LatLng(lat, lon);
            return latLng;
        }
    }
}
