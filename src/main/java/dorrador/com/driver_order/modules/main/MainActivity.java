package dorrador.com.driver_order.modules.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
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
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.CachedLoginState;
import dorrador.com.driver_order.modules.models.LastLocation;
import dorrador.com.driver_order.modules.models.api_response.CachedDeltaGPS;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.services.BroadcastKeepScreen;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.MaterialProgressbar;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends CoreActivity implements MainListener, AcceptListener,
        WorkingListener, CustomizeDialog.CustomizeDialogListener, RatingListener,
        ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener, ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse,
        ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse,
        ApiManager.IStartTripResponse, ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse,
        ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse, ApiManager.ILogoutResponse,
        ApiManager.ICancelTripResponse, ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener,
        ApiManager.ICatchVisitorResponse, ApiManager.IReleaseVisitorResponse, FindOutsideTripListener,
        SuggestedPlaceApi.ISuggestedPlaceApiResponse, ListSuggestedPlacesAdapter.IListSuggestedPlacesListener,
        CreateBookingApi.ICreateBookingApiResponse, SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi,
        OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {

    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Half the normal interval: 5000 / 2 = 2500 ms between the fastest accepted updates.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Request codes 888, 99, 1, 34, 999 and 777 are all distinct, so each result can be routed by
     * its code.
     */
    public static final int MOVE_LOGIN_ACTIVITY = 888;

    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_DELTA_GPS = "delta-gps";
    /**
     * These static fields are shared by all instances and outlive a single activity.
     */
    public static LastLocation lastLocation = new LastLocation();
    public static CachedLoginState cachedLoginState = new CachedLoginState();

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    private static final int REQUEST_CHECK_SETTINGS = 1;

    public static String currentTag;
    public static boolean isAccepted;
    private static boolean isHideLayoutBottom;
    /**
     * Static trip flags like these keep their values when the activity is recreated within the
     * same process.
     */
    private static long deltaTimeRemain;

    private int countState;
    private static CreateBookingResponse outsideTrip;

    private static boolean isArrived;
    private static boolean isStartTrip;
    private static boolean isFinishTrip;
    private static boolean isDrawPathMode;
    private static boolean isDrawingPathDirection;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private final int MOVE_COLLECT_CASH_ACTIVITY = 999;
    private final int MOVE_CHANGE_DROPOFF_ACTIVITY = 777;
    private MainPresenter presenter;
    @BindView(R.id.rll_main_container)
    RelativeLayout rllMainContainer;
    @BindView(R.id.txt_notification)
    CustomizeTextView txtNotification;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    /**
     * Biding view
     **/
    // View Bind With Menu Left
    @BindView(R.id.nav_drawer)
    CustomNavigationView navigationView;
    // end view bind with menu left

    @BindView(R.id.btn_menu)
    ImageView btnMenuRight;
    @BindView(R.id.layoutNote)
    LinearLayout layoutNote;
    @BindView(R.id.txtMenuTopNote)
    CustomizeTextView txtMenuTopNote;
    @BindView(R.id.sub_info)
    FrameLayout subInfo;
    //menu direction
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.txt_distance)
    CustomizeTextView txtDistanceDirection;
    @BindView(R.id.icon_directions)
    ImageView iconDirections;
    @BindView(R.id.layoutMenuDirection)
    RelativeLayout layoutMenuDirection;

    @BindView(R.id.icon_online)
    ImageView iconOnline;

    /**
     * menu left
     **/
    @BindView(R.id.switchMode)
    Switch switchMode;
    @BindView(R.id.txt_title)
    TextView txtTitleMenu;
    @BindView(R.id.layoutMenuNotification)
    LinearLayout layoutMenuNotification;
    @BindView(R.id.layoutOfflineMode)
    RelativeLayout layoutOfflineMode;

    /**
     * menu top
     **/
    @BindView(R.id.btnOutsideTrip)
    RelativeLayout btnOutsideTrip;
    @BindView(R.id.txtOutsideTrip)
    CustomizeTextViewRegular txtOutsideTrip;
    @BindView(R.id.imgOutsideTrip)
    ImageView imgOutsideTrip;
    @BindView(R.id.imgDoneOutsideTrip)
    ImageView imgDoneOutsideTrip;

    // view of direction
    @BindView(R.id.contentDirection)
    RelativeLayout contentDirection;

    @BindView(R.id.loadingDirection)
    MaterialProgressbar loadingDirection;
    // end view of direction

    private byte countDirection;

    private Marker marker;

    final Handler handler = new Handler();
    private byte countGps;
    public boolean isStartTripWithoutLocation;
    private boolean isDisplayTwoWay;

    private BroadcastKeepScreen bre;

    private Booking booking;
    private byte numbRetryNetwork;

    private EventBus bus = EventBus.getDefault();
    private Sensor mAccelerometer;

    private boolean isAutoZooming = true;

    /**
     * WeakHandler is used for posted work, alongside the plain handler above.
     */
    private WeakHandler handlerState = new WeakHandler();
    private boolean isMoveCurrentLocation;
    private boolean isLoadWorkingSuccess = false;
    private GoogleMap mapView = null;
    private MapFragment mapViewFragment;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String message;

    private DirectionResponse dataLocation, dataLocationOld;

    private SensorManager mSensorManager;
    private int currentHeading;
    private HistoryTripResponse cachedHistoryToday;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mLocation;
    private boolean mRequestingLocationUpdates;

    private int paddingMap;
    private int paddingMapTop;
    private int paddingMapBot;
    private int paddingMapTopOutside;

    private final String SPACE = " ";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() throws Exception {
        // Refreshes the top menu of the home screen through the presenter.
        presenter.refreshMenuTopMainHome();
    }

    @OnClick(R.id.btn_menu)
    public void onClickMenuLeft() {
        openMenuLeft();
    }

    @Override
    protected void initMenuTop(LinearLayout main, LinearLayout other) {
    }

    @OnClick(R.id.btnOutsideTrip)
    public void onClickOutsideTrip(){
        // The map top padding is widened before the outside-trip fragment is placed into sub_info.
        dynamicMarginMapview(mapView,paddingMapTopOutside,0);
        btnOutsideTrip.setVisibility(View.GONE);
        presenter.callOutsideFindLocationFragment(this, R.id.sub_info);
    }

    /**
     * Allows at most three retries while the counter is below 3, so it returns true for counts 0,
     * 1 and 2 and false from then on. Each true result uses up one attempt. The counter is a byte
     * that starts at 0.
     */
    private boolean checkRetryNetwork() {
        boolean canRetry = false;
        if (numbRetryNetwork < 3) {
            canRetry = true;
            numbRetryNetwork++;
        }
        return canRetry;
    }

    @Override
    protected void refreshLayout() throws Exception {
        // Only a switch turning on triggers work here; turning it off does nothing in this
        // listener.
        switchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    displayLoading();
                    WeakHandler weakHandler = new WeakHandler();
                    // The offline-mode call runs 200 ms later on the main looper, after
                    // displayLoading has been issued. It uses the isChecked value captured when
                    // the switch changed.
                    weakHandler.postDelayed(new Runnable() {
                        public void run() {
                            sendOfflineModeApi(isChecked);
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    protected void initPresenter() throws Exception {
        presenter = new MainPresenter();
        // The presenter reports back through this activity's listener methods.
        presenter.setListener(this);
    }

    @Override
    protected void testDefaultValue() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        lastLocation = LastLocation.getBaseObjDataCached(this);
        // These flags let the activity appear over the lock screen and turn the screen on when it
        // is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // One try block covers every step. If any step throws, the later steps are skipped. For
        // example, a failure in initGoogleMap leaves FCM and the drawer uninitialized.
        try {
            checkDetexPermission();
            // This restore runs right after the permission check is issued. If the bundle brings
            // back mRequestingLocationUpdates as true, initFusedLocation will not call
            // startLocationUpdates.
            updateValuesFromBundle(savedInstanceState);
            initGoogleMap();
            initFCM();
            setupDrawerAndToolbar();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // getDimension returns pixels as a float, and the cast drops the fraction.
        paddingMap = (int) getResources().getDimension(R.dimen._10sdp);
        paddingMapTop = (int) getResources().getDimension(R.dimen._130sdp);
        paddingMapBot = (int) getResources().getDimension(R.dimen._80sdp);
        paddingMapTopOutside = (int) getResources().getDimension(R.dimen._150sdp);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        deltaTimeRemain = CachedDeltaGPS.getDeltaGPS(this);
        // checkStatusMode runs after deltaTimeRemain is loaded from the cached delta GPS value.
        checkStatusMode();

        // The location service starts only when a driver token is already present.
        if (driverToken != null) {
            initLocationService(driverToken);
        }
    }

    private void initGoogleMap() {
        // If the map fragment is missing, findFragmentById returns null. The resulting exception
        // is caught in onCreate and skips the remaining setup steps.
        mapViewFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        mapViewFragment.getMapAsync(this);
    }

    private void initCheckScreen() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // Any earlier receiver is unregistered before the new one is registered, so repeated
            // calls leave only one screen receiver active.
            if (bre != null) {
                this.unregisterReceiver(bre);
            }
            bre = new BroadcastKeepScreen();
            registerReceiver(bre, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkDetexPermission() {
        // The permission check runs asynchronously, so onCreate continues before the listener
        // fires.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.WAKE_LOCK
                        , Manifest.permission.ACCESS_NETWORK_STATE
                        , Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.CALL_PHONE
                        , Manifest.permission.VIBRATE
                        , Manifest.permission.ACCESS_FINE_LOCATION

                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Location updates start only when every listed permission is granted, including
                // storage and phone call. Denying any one of them goes to requestPermissions
                // instead.
                if (!report.areAllPermissionsGranted()) {
                    requestPermissions();
                }
                else {
                    initFusedLocation();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

            }
        }).check();
    }

    private void initFusedLocation() {
        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // The order matters: buildLocationSettingsRequest reads mLocationRequest, so
        // createLocationRequest must run first. The callback must exist before updates start.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        try {
            // This guard keeps updates from being started twice. The flag is set before the call,
            // so it stays true even if startLocationUpdates throws.
            if (!mRequestingLocationUpdates) {
                mRequestingLocationUpdates = true;
                startLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a first launch the bundle is null, and absent keys leave the field defaults unchanged.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of mLocation from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }
        }
    }

    /**
     * Sets up the location request with a fast update interval (5 seconds) and
     * high accuracy priority.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // High accuracy priority favours precise fixes over battery use.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * Creates a callback for receiving location events.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A result can hold several fixes. Only the most recent one is kept.
                mLocation = locationResult.getLastLocation();
                onExecuteLocationChanged();
            }
        };
    }

    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        // The settings request wraps mLocationRequest, so it checks the device settings against
        // the same interval and priority.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }


    private void setupDrawerAndToolbar() {
        // The drawer is bound before the listener and main view are set, and the menu data is
        // refreshed last.
        navigationView.setUp(this, drawer);
        navigationView.setListener(this);
        navigationView.setMainView(rllMainContainer);
        refreshDataDriverMenuLeft();
    }


    @Override
    public void onBackPressed() {
        // If drawer is null, the back press is consumed and nothing happens.
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void onCallLogout() throws Exception {
        closeMenuLeft();
        // Without a login, this only closes the menu and makes no logout request.
        if (driverHasLogin) {
            ApiManager.logout(this, LoginResponse.getAuthHeader(driverToken), this);
        }
    }


    private void openMenuLeft() {
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    private void closeMenuLeft() {
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    private void requestHistoryTripToday(boolean fromLoginView) throws Exception {
        if (driverHasLogin) {
            // Requests today's trips starting at index 0.
            ApiManager.getTripToday(this, LoginResponse.getAuthHeader(driverToken), 0, this, fromLoginView);
        }
    }

    private void onCallGetCurrentState() throws Exception {
        if (driverHasLogin) {
            // The value stays empty when no booking id is cached.
            String bookingId = "";
            if (LoginResponse.hasBookingId(this)) {
                bookingId = LoginResponse.getCachedLoginResponse(this).getBookingId();
            }
            // Once a trip is finished, no state request is sent. The info fragment is shown only
            // if no booking id is cached.
            if (isFinishTrip == false) {
                ApiManager.getCurrentState(this, this, LoginResponse.getAuthHeader(driverToken), bookingId);
            } else {
                if (!LoginResponse.hasBookingId(this)) {
                    presenter.callBackInfoMainFragment(this, R.id.sub_info);
                }
            }
        } else {
            // Without a login, the token-expired path runs instead of the state request.
            onLoginTokenExpired();
        }

    }


    //Firebase Cloud Messaging
    private void initFCM() {
        // Firebase Cloud Messaging
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // Subscribes to the "global" topic each time a "registrationComplete"
                    // broadcast arrives.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    try {
                        callLoginActivityWithFcmId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    Log.v("TEST", "PUSH_NOTIFICATION");
                    // The payload is kept in message. It is also removed from the activity's own
                    // launch intent, so later reads of getIntent() no longer see it.
                    message = intent.getStringExtra("payload");
                    Log.v("TEST", "message fcm: " + message);
                    try {
                        if (drawer != null) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                        getIntent().removeExtra("payload");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        // Calling login screen before everything
        try {
            // The login screen is called once here during setup, whether or not registration has
            // completed. Each "registrationComplete" broadcast calls it again.
            callLoginActivityWithFcmId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
