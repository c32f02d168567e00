package dorrador.com.driver_order.modules.main;
import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.fcm.MyFirebaseMessagingService;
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
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.LastLocation;
import dorrador.com.driver_order.modules.models.api_response.CachedPushNotification;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.services.BroadcastKeepScreen;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.MapboxSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main driver screen. It reacts to push codes from EventBus, drives the accept, working and rating
 * screens, and handles the many API and UI callbacks it implements.
 */
public class MainActivity extends CoreActivity
        implements MainListener, AcceptListener, WorkingListener,
        CustomizeDialog.CustomizeDialogListener, RatingListener,
        ListDirectionsAdapter.ListEventParkingListener,
        InfoBottomListener, ApiManager.IApiAcceptResponse,
        ApiManager.IRequestOrderResponse, ApiManager.IGetDirectionsResponse,
        ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse,
        ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse,
        ApiManager.IRatingResponse, ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse, ApiManager.IGetCurrentGPSResponse,
        ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener, ApiManager.ICatchVisitorResponse,
        ApiManager.IReleaseVisitorResponse, FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse,
        ListSuggestedPlacesAdapter.IListSuggestedPlacesListener,
        CreateBookingApi.ICreateBookingApiResponse, SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi, OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {

    /**
     * currentTag is static and is compared by reference against literals throughout. It must be
     * assigned from those same literals for the checks to match.
     */
    public static String currentTag;
    /**
     * Static offset in seconds, subtracted from elapsed push time before the waiting_time check.
     */
    private static long deltaTimeRemain;
    /**
     * Cases 3 and 4 share this handler. Each removes all pending callbacks before posting, so at
     * most one delayed push action is waiting at a time. The later push cancels the earlier one.
     */
    final Handler handler;
    public static LastLocation lastLocation = new LastLocation();
    private MainPresenter presenter;
    private Booking booking;
    private boolean isLoadWorkingSuccess;
    private BroadcastKeepScreen bre;

    private GoogleMap mapView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    private EventBus bus;

    private String message;

    @BindView(R.id.btnOutsideTrip)
    RelativeLayout btnOutsideTrip;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private Marker marker;

    private boolean mRequestingLocationUpdates;
    private Location mLocation;

    private void initDisplayBooking(String message) throws Exception {
        hideLoading();
        // In offline mode every push is ignored, and so is a null message.
        boolean isOfflineMode = getLastStatusMode();
        // A missing key or a bad number throws JSONException and ends handling here with only a
        // log. The cached push is not cleared on that path, so the same payload stays stored.
        try {
            if (!isOfflineMode) {
                if (message != null) {
                    JSONObject obj = new JSONObject(message);
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        switch (data.getInt("push_code")) {
                            case 1: {
                                long timestamp = data.getLong("timestamp");
                                int waiting_time = data.getInt("waiting_time");
                                String newbooking_info = data.getString("newbooking_info");
                                // Seconds elapsed since the push was stamped, minus the static
                                // offset deltaTimeRemain. For example, now = 1000, timestamp = 990
                                // and offset = 2 give 8. Despite the name, this is elapsed time,
                                // not time left, and it is compared against waiting_time below.
                                long timeCountRemain = (System.currentTimeMillis() / 1000) - timestamp - deltaTimeRemain;
                                Log.v("TEST", "timeCountRemain 1: " + timeCountRemain);
                                Log.v("TEST", "timeCountRemain 2: " + deltaTimeRemain);
                                Log.v("TEST", "timeCountRemain 3: " + waiting_time);
                                //too late not receiving that
                                if (timeCountRemain <= waiting_time) {
                                    //noinspection StringEquality
                                    if (!LoginResponse.hasBookingId(this) && currentTag == "tagInfoBottomFragment") {
                                        Log.v("TEST", "initDisplayBooking case 1");
                                        // The map and marker are cleared and the stored booking id
                                        // is nulled before a new Booking is built from the push.
                                        MapboxSupport.callClearMapbox(mapView);
                                        marker = null;
                                        LoginResponse.updateBookingId(this, null);
                                        btnOutsideTrip.setVisibility(View.GONE);
                                        clearAllDataWorking();
                                        booking = new Booking();
                                        booking.setBookingId(data.getString("booking_id"));
                                        String duration = data.getString("duration");
                                        booking.setDuration(CurrencyFormatUtils.parseDoubleFromString(duration));
                                        String distance = data.getString("distance");
                                        booking.setDistance(CurrencyFormatUtils.parseDoubleFromString(distance));
                                        String riderRate = data.getString("rider_rate");
                                        booking.setCustomerRate(CurrencyFormatUtils.parseDoubleFromString(riderRate));
                                        String lat = data.getString("lat");
                                        booking.setPickupLat(CurrencyFormatUtils.parseDoubleFromString(lat));
                                        String lon = data.getString("lon");
                                        booking.setPickupLon(CurrencyFormatUtils.parseDoubleFromString(lon));
                                        displayOrderAccept(timeCountRemain, waiting_time, newbooking_info);
                                    }
                                    //noinspection StringEquality
                                    if (currentTag == "tagRatingFragment") {
                                        // This is reached from the rating screen. Unlike the
                                        // branch above, it shows the start-trip-outside button
                                        // rather than hiding it.
                                        MapboxSupport.callClearMapbox(mapView);
                                        marker = null;
                                        LoginResponse.updateBookingId(this, null);
                                        displayButtonStartTripOutside();
                                        clearAllDataWorking();
                                        booking = new Booking();
                                        booking.setBookingId(data.getString("booking_id"));
                                        String duration = data.getString("duration");
                                        booking.setDuration(CurrencyFormatUtils.parseDoubleFromString(duration));
                                        String distance = data.getString("distance");
                                        booking.setDistance(CurrencyFormatUtils.parseDoubleFromString(distance));
                                        String riderRate = data.getString("rider_rate");
                                        booking.setCustomerRate(CurrencyFormatUtils.parseDoubleFromString(riderRate));
                                        String lat = data.getString("lat");
                                        booking.setPickupLat(CurrencyFormatUtils.parseDoubleFromString(lat));
                                        String lon = data.getString("lon");
                                        booking.setPickupLon(CurrencyFormatUtils.parseDoubleFromString(lon));
                                        displayOrderAccept(timeCountRemain, waiting_time, newbooking_info);
                                    }
                                } else {
                                    // A push past its waiting_time is dropped from memory and
                                    // storage so it is not handled again.
                                    resetCachedPush();
                                }

                                break;
                            }
                            case 2:
                                if (LoginResponse.hasBookingId(this)) {
                                    LoginResponse.updateBookingId(this, null);
                                    // If "status" is absent, status stays 0. That matches neither
                                    // case, so only the stored booking id is cleared.
                                    int status = 0;
                                    try {
                                        status = data.getInt("status");
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    switch (status) {
                                        // Codes 8 and 9 differ only in order: here the dialog is
                                        // shown before the view is reset, and in 9 it is shown
                                        // after.
                                        case 8: {
                                            try {
                                                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_trip), false, (byte) 6);
                                                onResetMainView();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            break;
                                        }
                                        case 9: {
                                            try {
                                                onResetMainView();
                                                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_trip), false, (byte) 6);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    resetCachedPush();
                                }

                                break;
                            case 3: {
                                final JSONObject finalData = data;
                                displayLoading();
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                // The booking check is repeated inside the delayed run because the
                                // id may be cleared during the 1000 ms wait. The id is cleared
                                // before the cash calculation, which stores it again.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (LoginResponse.hasBookingId(MainActivity.this)) {
                                                LoginResponse.updateBookingId(MainActivity.this, null);
                                                calculateCashIfRiderCancelTrip(finalData.getString("booking_id"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                // The cache is cleared right away, before the delayed action has
                                // run.
                                resetCachedPush();

                                break;
                            }
                            case 4: {
                                if (LoginResponse.hasBookingId(this)) {
                                    if (booking != null) {
                                        notifyDriverButton();
                                    } else {
                                        displayLoading();
                                        onCallGetCurrentState();
                                        if (handler != null) {
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        // Without a booking object, the current state is fetched
                                        // and the driver is notified 3000 ms later. The notify
                                        // runs after that time whether or not the state call has
                                        // returned.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyDriverButton();
                                            }
                                        }, 3000);
                                    }
                                } else {
                                    resetCachedPush();
                                }
                                // This runs on both branches, so the cache is always cleared for
                                // push code 4.
                                resetCachedPush();

                                break;
                            }
                            case 5: {
                                if (LoginResponse.hasBookingId(this)) {
                                    LoginResponse.updateBookingId(this, null);
                                    onResetMainView();
                                    resetCachedPush();
                                } else {
                                    // With no booking held, a cancel only takes effect while the
                                    // accept screen is showing. The listener is detached first,
                                    // then the timer is cancelled, then the view is reset. After
                                    // that the accept screen no longer reports to this activity
                                    // while it is torn down.
                                    CoreFragment fragment = findCurrentFragmentByTag("tagAcceptFragment");
                                    if (fragment != null && fragment instanceof AcceptFragment) {
                                        ((AcceptFragment) fragment).getPresenter().setAcceptListener(null);
                                        ((AcceptFragment) fragment).getPresenter().cancelTimer();
                                        onResetMainView();
                                        resetCachedPush();
                                    }
                                }
                                resetCachedPush();
                                break;
                            }
                            case 6: {
                                try {
                                    // The service is stopped here and again inside forceLogout.
                                    // Any exception only logs, so logout may not complete.
                                    stopService();
                                    resetCachedPush();
                                    forceLogout(getResources().getString(R.string.txt_force_log_out));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            }
                            case 7: {
                                // A trip assigned without the accept step. It is only taken when
                                // no booking id is stored, and it goes straight to directions and
                                // accept-success.
                                if (!LoginResponse.hasBookingId(this)) {
                                    LoginResponse.updateBookingId(this, null);
                                    booking = new Booking();
                                    booking.setBookingId(data.getString("booking_id"));
                                    String duration = data.getString("duration");
                                    booking.setDuration(CurrencyFormatUtils.parseDoubleFromString(duration));
                                    String distance = data.getString("distance");
                                    booking.setDistance(CurrencyFormatUtils.parseDoubleFromString(distance));
                                    String riderRate = data.getString("rider_rate");
                                    booking.setCustomerRate(CurrencyFormatUtils.parseDoubleFromString(riderRate));
                                    String lat = data.getString("lat");
                                    booking.setPickupLat(CurrencyFormatUtils.parseDoubleFromString(lat));
                                    String lon = data.getString("lon");
                                    booking.setPickupLon(CurrencyFormatUtils.parseDoubleFromString(lon));
                                    onStartTripNoNeedAccept();
                                } else {
                                    resetCachedPush();
                                }
                                break;
                            }
                            case 8: {
                                if (LoginResponse.hasBookingId(this)) {
                                    ChangeDropOffResponse changeDropOffResponse = new ChangeDropOffResponse();
                                    changeDropOffResponse.setNewDropOffLat(CurrencyFormatUtils.parseDoubleFromString(data.getString("lat")));
                                    changeDropOffResponse.setNewDropOffLon(CurrencyFormatUtils.parseDoubleFromString(data.getString("lon")));
                                    changeDropOffResponse.setNewDropOffAddress(data.getString("address"));
                                    changeDropOffResponse.setEstimateTime(CurrencyFormatUtils.parseDoubleFromString(data.getString("estimate_time")));
                                    changeDropOffResponse.setDistance(CurrencyFormatUtils.parseDoubleFromString(data.getString("distance")));
                                    changeDropOffResponse.setPrice(CurrencyFormatUtils.parseDoubleFromString(data.getString("price")));
                                    // The new drop-off is saved before the screen is updated, so
                                    // the stored copy holds it even when the full state is
                                    // reloaded instead.
                                    ChangeDropOffResponse.saveChangeDropOffResponse(changeDropOffResponse, this);
                                    //noinspection StringEquality
                                    if (currentTag == "tagWorkingFragment") {
                                        refreshDataAfterChangeDropOff(changeDropOffResponse);
                                    } else {
                                        onCallGetCurrentState();
                                    }
                                } else {
                                    resetCachedPush();
                                }
                                break;
                            }
                            case 9: {
                                resetCachedPush();
                                onCallGetCurrentState();
                                break;
                            }
                            case 10: {
                                // This restarts location tracking only for a logged-in driver. The
                                // cached push is not cleared for this code.
                                if (driverHasLogin) {
                                    initLocationService(driverToken);
                                }
                                break;
                            }
                            // Any unknown push code clears the cache and resets the main view.
                            default: {
                                resetCachedPush();
                                onResetMainView();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAlarmWakeup() {
        Log.v("TEST", "initAlarmWakeup");
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Log.v("TEST", "initAlarmWakeup init");
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. With CLEAR_TOP, the alarm brings
        // MainActivity back to the top.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, set() is inexact, so setExact is used. The delay is
            // 60*60*1000/20 = 180000 ms (3 min) here and 60*60*1000/12 = 300000 ms (5 min) on
            // older releases.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 60 * 1000 / 20), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 60 * 1000 / 12), pendingIntent);
        }
    }

    private void cancelAlarmWakeup() {
        Log.v("TEST", "cancelAlarmWakeup");
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Clears both the in-memory message and the persisted copy of the push.
     */
    private void resetCachedPush() {
        message = null;
        CachedPushNotification.savePushNotificationData(null, this);
    }

    private void onStartTripNoNeedAccept() {
        if (booking != null) {
            try {
                callDirectionForAcceptOrder(-1);
                onCallAcceptOrderSuccess(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The token, service and location updates are always stopped. The login screen opens only if
     * an FCM regId is stored under "ah_firebase"/"regId"; otherwise the activity stays put. The
     * result comes back with request code 888.
     */
    private synchronized void forceLogout(String error) {
        Log.v("TEST", "forceLogout");
        resetToken();
        stopService();
        stopLocationUpdates();
        hideLoading();
        SharedPreferences shared = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = shared.getString("regId", null);
        if (regId != null) {
            try {
                onResetMainView();
                LoginResponse.clearLoginResposne(this);
                resetCachedPush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("PASS_REG_FCM_ID_LOGIN_ACTIVITY", regId);
            bundle.putString("PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY", error);
            startAnotherActivityWithResult(LoginActivity.class, bundle, true, null, 888);
        }
    }

    /**
     * A trip state of 2 or below triggers the driver notification; any higher state clears it.
     * This does nothing unless the working screen is current.
     */
    private void notifyDriverButton() {
        CoreFragment fragment = findCurrentFragmentByTag("tagWorkingFragment");
        if (fragment != null && fragment instanceof WorkingFragment) {
            if (((WorkingFragment) fragment).getOrderTrip().getState() <= 2) {
                try {
                    ((WorkingFragment) fragment).notifyDriver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((WorkingFragment) fragment).clearNotifyDriver();
            }
        }
    }

    /**
     * This needs a last known location. Without one, it only hides loading, and no cancel charge
     * is requested. The booking id cleared by the caller is written back before the request.
     */
    private synchronized void calculateCashIfRiderCancelTrip(String bookingId) throws Exception{
        if (mLocation != null) {
            displayLoading();
            booking.setBookingId(bookingId);
            LoginResponse.updateBookingId(this, booking.getBookingId());
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            onCallRequestCalculateCashIfCancel(bookingId, mLocation.getLatitude(), mLocation.getLongitude());
            CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_trip_before_finish), false, (byte) 6);
        } else {
            hideLoading();
        }
    }

    /**
     * The booking is passed as JSON together with the elapsed seconds and waiting_time.
     * isLoadWorkingSuccess is reset so the working screen has to load again.
     */
    private void displayOrderAccept(long timeCountDown, int waiting_time, String newbooking_info) throws Exception {
        isLoadWorkingSuccess = false;
        Bundle bundle = new Bundle();
        bundle.putString("PASS_DATA_WORKING", new Gson().toJson(booking));
        bundle.putLong("PASS_TIME_COUNTDOWN_WORKING", timeCountDown);
        bundle.putInt("PASS_WAITING_TIME_COUNTDOWN_WORKING", waiting_time);
        bundle.putString("PASS_TITLE_PUSH_NEW_INFO", newbooking_info);
        presenter.callAcceptFragment(this, R.id.sub_info, bundle);
        presenter.refreshMenuTopAccept();
    }

    @Override
    protected void onDestroy() {
        // The receiver is only unregistered when it was created; unregistering one that was never
        // registered throws.
        bus.unregister(this);
        if (bre != null) {
            unregisterReceiver(bre);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, which the map, fragment and dialog work in initDisplayBooking
     * needs. A payload whose data is null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExecutePushNotification(CachedPushNotification data) {
        Log.v("TEST", "onExecutePushNotification: " + data);
        try {
            initDisplayBooking(data.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cached location is written on every pause, so the static lastLocation survives the
        // process.
        presenter.unRegisterGCM(this);
        cancelAlarmWakeup();
        MyFirebaseMessagingService.stopMediaPlayer();
        LastLocation.saveBaseObjDataCached(lastLocation, this);
    }

    private void stopLocationUpdates() {
        // The flag is cleared only once removal completes. Because the listener is bound to this
        // activity, it is dropped if the activity stops first.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
    }

    /**
     * Only fine location is checked; coarse-only permission counts as not granted.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

}
