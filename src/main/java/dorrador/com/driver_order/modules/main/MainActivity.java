/*
 * Runs the driver's main map screen and carries one trip from a pushed offer through accept,
 * arrival, driving, cash collection and rating by swapping fragments into the sub_info container.
 * Fused location updates arrive through the location callback and onExecuteLocationChanged, which
 * moves the driver marker, saves the position, refreshes the top menu and, every eighth update,
 * asks for new directions. Direction replies reach onGetDirectionsSuccess, where typeShow picks
 * how the route and markers are redrawn. Push payloads come over EventBus or from the cached push
 * and are dispatched by push_code in initDisplayBooking. Trip progress lives in static flags, the
 * booking field and persisted responses, while API results return through the listener interfaces
 * this class implements. The map can be drawn on only after onMapReady sets mapView, and the
 * location clients exist only after the permission check succeeds.
 */
package dorrador.com.driver_order.modules.main;

import android.Manifest;
import android.animation.TypeEvaluator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.maps.android.PolyUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.app.DriverOrderApp;
import dorrador.com.driver_order.fcm.MyFirebaseMessagingService;
import dorrador.com.driver_order.modules.accept.AcceptFragment;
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
import dorrador.com.driver_order.modules.cash_collection.CashCollectionActivity;
import dorrador.com.driver_order.modules.change_dropoff.ChangeDropOffActivity;
import dorrador.com.driver_order.modules.change_pwd.ChangePasswordActivity;
import dorrador.com.driver_order.modules.detail.DetailFragment;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.drive_with_ml.DriveWithMLActivity;
import dorrador.com.driver_order.modules.help.HelpActivity;
import dorrador.com.driver_order.modules.help.NotifyActivity;
import dorrador.com.driver_order.modules.history_trip.HistoryTripActivity;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.legal.LegalActivity;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.AcceptResponse;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.CachedLoginState;
import dorrador.com.driver_order.modules.models.Direction;
import dorrador.com.driver_order.modules.models.LastLocation;
import dorrador.com.driver_order.modules.models.LocationML;
import dorrador.com.driver_order.modules.models.RequestServiceParameter;
import dorrador.com.driver_order.modules.models.TwoWayData;
import dorrador.com.driver_order.modules.models.Waypoint;
import dorrador.com.driver_order.modules.models.api_response.ArrivedResponse;
import dorrador.com.driver_order.modules.models.api_response.CachedDeltaGPS;
import dorrador.com.driver_order.modules.models.api_response.CachedPushNotification;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.models.api_response.SendOfflineResponse;
import dorrador.com.driver_order.modules.models.api_response.StartTripResponse;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestLocation;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestedPlacesResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.payment.PaymentActivity;
import dorrador.com.driver_order.modules.promotion.BalanceResponse;
import dorrador.com.driver_order.modules.rating.RatingFragment;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.setting.SettingActivity;
import dorrador.com.driver_order.modules.working.WorkingFragment;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.services.BroadcastKeepScreen;
import dorrador.com.driver_order.services.service_model.CMDStartService;
import dorrador.com.driver_order.services.service_model.MLServiceGpsData;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.KeyboardUtils;
import dorrador.com.driver_order.utils.MapboxSupport;
import dorrador.com.driver_order.utils.MaterialProgressbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main driver screen. It reacts to push codes from EventBus, drives the accept, working and rating
 * screens, and handles the many API and UI callbacks it implements.
 *
 * Main driver screen. It hosts the trip-step fragments, which it finds by tag, and receives the
 * API, sensor, map and fragment callbacks listed here. Trip progress is kept both in the static
 * flags below and in persisted responses.
 *
 * Main map screen: it receives location updates and API callbacks, keeps the driver marker and
 * route on the map, and switches the top menu and buttons by the fragment named in currentTag.
 * Several fields are static, so their values outlive a single instance of this activity.
 *
 * Hosts the map and the left drawer, and swaps the bottom fragments tagged "tagAcceptFragment",
 * "tagWorkingFragment", "tagRatingFragment" and "tagInfoBottomFragment". Results of trip API calls
 * come back here through the listener interfaces.
 *
 * Screen that receives the results of the many API calls and draws the trip state on the map. The
 * method below handles direction results.
 *
 * This is the main driver screen. It receives the callbacks for the menu, the map and every API
 * request. Most API callbacks end by re-enabling the buttons and hiding the loading indicator.
 *
 * Main driver screen activity: map, restoring the working state, auto-routing to the pickup or
 * drop-off point, 2-way mode, location permission and map info windows.
 */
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

    /**
     * Requested interval between location updates, in milliseconds. Combined with the counter in
     * autoGetDirection, a direction refresh falls due on every eighth update, roughly every 40
     * seconds at this rate. The platform may still deliver updates faster or slower than this.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Half of the normal interval: 5000 / 2 gives 2500 ms, the shortest gap at which updates are
     * delivered to this screen.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Request code for the login screen. In onActivityResult, a RESULT_OK answer under this code
     * restores any cached trip, refreshes the drawer and restarts the location service.
     */
    public static final int MOVE_LOGIN_ACTIVITY = 888;

    /**
     * Bundle keys that onSaveInstanceState writes and updateValuesFromBundle reads back. Both are
     * written only once a location exists.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_DELTA_GPS = "delta-gps";
    /**
     * Last known driver position, kept in a static field. onCreate loads it from the cache,
     * saveLastLocation updates it on each location update, and onPause writes it back to the
     * cache.
     */
    public static LastLocation lastLocation = new LastLocation();
    public static CachedLoginState cachedLoginState = new CachedLoginState();

    /**
     * Request code for the fine-location prompt that checkLocationPermission raises.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Request code for the system dialog that asks to change location settings. When
     * onActivityResult receives RESULT_CANCELED under this code, it clears
     * mRequestingLocationUpdates, so onResume no longer restarts updates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * currentTag is static and is compared by reference against MainPresenter's tag constants
     * throughout. It must be assigned from those same constants for the checks to match.
     *
     * Static, so every instance shares it. It selects which branch of onLoadFragmentSuccess runs
     * and whether a change drop-off result (777) is applied.
     *
     * currentTag is static, so it is shared by every instance of this activity.
     */
    public static String currentTag;
    public static boolean isAccepted; //order accepted
    /**
     * Whether the working fragment's bottom sliding menu is hidden. Each qualifying map tap in
     * onMapReady flips it, and onResetMainView clears it, so the first tap after a reset hides the
     * menu.
     */
    private static boolean isHideLayoutBottom;
    /**
     * Static trip flags like these keep their values when the activity is recreated within the
     * same process.
     *
     * Static offset in seconds, subtracted from elapsed push time before the waiting_time check.
     */
    private static long deltaTimeRemain;

    private int countState;
    /**
     * Drop-off chosen for a trip started outside the booking flow. onClickStartTripOutside sets
     * it, and onClickOk reads it again when the outside-trip confirm dialog is accepted.
     */
    private static CreateBookingResponse outsideTrip;

    /**
     * Static trip-step flags survive activity recreation. clearAllDataWorking and onResetMainView
     * are the only places here that reset them.
     *
     * Static, so the value is shared by every instance of this activity and outlives a recreated
     * one.
     *
     * These flags and the outside trip are static. They are shared by every instance of this class
     * and survive the activity being recreated while the process lives.
     *
     * Static, so isArrived, isStartTrip and deltaTimeRemain are shared by every instance of this
     * activity and outlive it.
     */
    private static boolean isArrived;
    /**
     * True once the trip has started. Map taps toggle the bottom menu only while this is true and
     * the booking state is above 5. Restores and create-booking replies also set it.
     */
    private static boolean isStartTrip;
    /**
     * Set true for 2 seconds after cash collection returns. While it is true,
     * onCallGetCurrentState makes no server call; if no booking id is cached, it shows the home
     * fragment instead.
     */
    private static boolean isFinishTrip;
    /**
     * True while a route is on the map. onMoveCameraCurrentLocation does nothing while it is set,
     * so new location updates leave the route framing alone. onResetMainView and
     * onClickCancelTripOutside clear it, and a successful direction reply sets it.
     */
    private static boolean isDrawPathMode;
    /**
     * Guard used by onDrawPathAfterStartTrip. After that method redraws the route it sets this to
     * true, and only a new direction reply or a restore clears it, so later location updates do
     * not redraw the same route.
     */
    private static boolean isDrawingPathDirection;
    /**
     * Request code for the fine-location request made in requestPermissions.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request codes for the cash-collection and change drop-off screens. onActivityResult matches
     * on them to apply the returned price, address or new drop-off.
     */
    private final int MOVE_COLLECT_CASH_ACTIVITY = 999;
    private final int MOVE_CHANGE_DROPOFF_ACTIVITY = 777;
    /**
     * Created in initPresenter. It puts the accept, working, rating, detail, search and home
     * fragments into sub_info and refreshes the matching top menu.
     */
    private MainPresenter presenter;
    @BindView(R.id.rll_main_container)
    RelativeLayout rllMainContainer;
    @BindView(R.id.txt_notification)
    CustomizeTextView txtNotification;
    // map tray left.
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
    // button start trip outside.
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

    /**
     * Marker for the driver's current position; when it is null, onDrawCurrentLocation adds a new
     * one. Every call to MapboxSupport.callClearMapbox here is followed by setting this to null,
     * so the next draw re-creates the marker.
     */
    private Marker marker;

    /**
     * Created along with the activity, so posted runnables run on the UI thread. Push codes 3 and
     * 4 call removeCallbacksAndMessages(null), which also drops any pending restore step, any
     * delayed direction request and the delayed reset of isFinishTrip.
     */
    final Handler handler = new Handler();
    private byte countGps;
    /**
     * Chooses between displayMenuTopDrivingWithoutLocation and displayMenuTopWorking in
     * checkInsideTrip. It is set by onLoadFragmentSuccess and onCreateBookingApiSuccess.
     */
    public boolean isStartTripWithoutLocation;
    /**
     * Set from the trip's isTwoWay value, where 1 means true. When it is set,
     * onLoadFragmentSuccess asks the working fragment to refresh its two-way text.
     */
    private boolean isDisplayTwoWay;

    /**
     * Receiver for screen on and off. initCheckScreen unregisters any earlier one before
     * registering a new one, and onDestroy unregisters it.
     */
    private BroadcastKeepScreen screenReceiver;

    //trip on way
    private Booking booking;
    private byte numbRetryNetwork;

    private EventBus bus = EventBus.getDefault();
    /**
     * Sensor registered in onResume. Its first value is what onSensorChanged turns into
     * currentHeading.
     */
    private Sensor mAccelerometer;

    /**
     * When true, automatic direction refreshes use types 0 and -1, which frame the route. When
     * false, they use 4 and 5, which redraw without moving the camera. onGetDirectionsSuccess
     * clears it after each reply; onResume, onResetMainView, onConfirmOrderSuccess,
     * onStarTripSuccess and the restore steps set it again.
     */
    private boolean isAutoZooming = true;

    private WeakHandler handlerState = new WeakHandler();
    /**
     * Lets the first location update after launch move the camera once; later updates leave the
     * camera where it is.
     */
    private boolean isMoveCurrentLocation;
    /**
     * False until a working-fragment restore finishes, and until then displayMenuTopWorking falls
     * back to the accept menu. displayOrderAccept clears it again for each new offer.
     */
    private boolean isLoadWorkingSuccess = false;
    /**
     * Null until onMapReady runs. dynamicMarginMapview and moveCamera do nothing while it is null.
     */
    private GoogleMap mapView = null;
    private MapFragment mapViewFragment;
    /**
     * Receives the registration and push broadcasts. initFCM builds it, onResume registers it and
     * onStop unregisters it, so broadcasts are handled only while the screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Raw JSON of the pending push, or null. resetCachedPush clears it together with the cached
     * copy. A non-null value makes onLoadFragmentSuccess replay the push instead of showing the
     * home data.
     */
    private String message;

    /**
     * dataLocation is the route currently followed, and null when no route is known.
     * dataLocationOld holds the route from pickup to the current position, which is drawn as the
     * old path.
     */
    private DirectionResponse dataLocation, dataLocationOld;

    private SensorManager mSensorManager;
    /**
     * Heading in whole degrees from onSensorChanged. It is sent in the saved GPS query string.
     */
    private int currentHeading;
    /**
     * Last history result for today. onResume and onLoadFragmentSuccess show it at once, before a
     * fresh request returns.
     */
    private HistoryTripResponse cachedHistoryToday;

    /**
     * Built in initFusedLocation once every permission is granted. startLocationUpdates and
     * stopLocationUpdates go through this client.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Must be built before mLocationSettingsRequest, because the settings request embeds it.
     */
    private LocationRequest mLocationRequest;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Built in createLocationCallback. It stores each update in mLocation and then runs
     * onExecuteLocationChanged.
     */
    private LocationCallback mLocationCallback;
    /**
     * Latest location, or null before the first update. Confirm arrival, start trip, create
     * booking, change drop-off and the fare requests all need it; when it is missing, they skip
     * the request or only hide loading.
     */
    private Location mLocation;
    // updating location
    private boolean mRequestingLocationUpdates;

    /**
     * Map margins in pixels, read from dimension resources in onCreate. paddingMap is the padding
     * used by onAnimateCameraBound when framing; the other values are the top and bottom margins
     * set through dynamicMarginMapview.
     */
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
        presenter.refreshMenuTopMainHome();
    }

    @OnClick(R.id.btn_menu)
    public void onClickMenuLeft() {
        openMenuLeft();
    }

    @Override
    protected void initMenuTop(LinearLayout main, LinearLayout other) {
    }

    /**
     * Adds room at the top of the map for the search panel, hides the start button and shows the
     * outside-trip search fragment in the bottom container.
     */
    @OnClick(R.id.btnOutsideTrip)
    public void onClickOutsideTrip(){
        dynamicMarginMapview(mapView,paddingMapTopOutside,0);
        btnOutsideTrip.setVisibility(View.GONE);
        presenter.callOutsideFindLocationFragment(this, R.id.sub_info);
    }

    private boolean checkRetryNetwork() {
        boolean canRetry = false;
        if (numbRetryNetwork < 3) {
            canRetry = true;
            numbRetryNetwork++;
        }
        return canRetry;
    }

    /**
     * Only a switch turned on reacts: it shows loading and, 200 ms later, sends the online value
     * 1. Turning the switch off does nothing in this listener. Once the listener is set, the
     * setChecked(true) call in displayOnlineMode also fires it when the switch was off, so
     * restoring the online display sends the request as well.
     */
    @Override
    protected void refreshLayout() throws Exception {
        switchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    displayLoading();
                    WeakHandler weakHandler = new WeakHandler();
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
        presenter.setListener(this);
    }

    @Override
    protected void testDefaultValue() {

    }

    /**
     * The bus is registered first, so pushes posted from here on reach onExecutePushNotification.
     * The window flags let this screen wake the device and show above the lock screen. The setup
     * steps share one try block, so an exception in one of them skips those after it, while the
     * padding, sensor, clock offset and location service setup below still run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        lastLocation = LastLocation.getBaseObjDataCached(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        try {
            checkDexterPermission();
            updateValuesFromBundle(savedInstanceState);
            initGoogleMap();
            initCheckScreen();
            initFCM();
            setupDrawerAndToolbar();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Dimensions are converted to pixels and cut to whole numbers by the int cast.
        paddingMap = (int) getResources().getDimension(R.dimen._10sdp);
        paddingMapTop = (int) getResources().getDimension(R.dimen._130sdp);
        paddingMapBot = (int) getResources().getDimension(R.dimen._80sdp);
        paddingMapTopOutside = (int) getResources().getDimension(R.dimen._150sdp);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Restores the saved server clock offset, so a push that arrives before any GPS or state
        // reply is still checked against waiting_time with the last known offset.
        deltaTimeRemain = CachedDeltaGPS.getDeltaGPS(this);
        checkStatusMode();

        // Starts the location service only when a driver token exists; onResume repeats this call.
        if (driverToken != null) {
            initLocationService(driverToken);
        }
    }

    /**
     * The map loads asynchronously. onMapReady receives it and is the only place that sets
     * mapView.
     */
    private void initGoogleMap() {
        mapViewFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        mapViewFragment.getMapAsync(this);
    }

    /**
     * Unregistering any previous receiver first keeps a single registration if this runs again. A
     * failure is only logged and leaves screen tracking off.
     */
    private void initCheckScreen() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            if (screenReceiver != null) {
                this.unregisterReceiver(screenReceiver);
            }
            screenReceiver = new BroadcastKeepScreen();
            registerReceiver(screenReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for every listed permission at once. If any is refused, requestPermissions asks again
     * for fine location only. If all are granted, the fused location client is built and updates
     * start. When a rationale should be shown, the request simply continues to the system dialog.
     */
    private void checkDexterPermission() {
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
                if (!report.areAllPermissionsGranted()) {
                    requestPermissions();
                }
                else {
                    initFusedLocation();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Must run before stopLocationUpdates or startLocationUpdates, since both use the clients
     * built here. The callback and the request are created before the settings request, which
     * embeds mLocationRequest. If a restored bundle already set mRequestingLocationUpdates,
     * updates are not started here; onResume starts them instead.
     */
    private void initFusedLocation() {
        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        try {
            if (!mRequestingLocationUpdates) {
                mRequestingLocationUpdates = true;
                startLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the update flag and the last location saved by onSaveInstanceState. A missing key
     * leaves that value at its default, false or null.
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

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * Creates a callback for receiving location events.
     */
    private void createLocationCallback() {
        // The callback runs on the looper given to requestLocationUpdates, which here is the main
        // looper. onExecuteLocationChanged can therefore update views directly.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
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
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }


    /**
     * Passes the drawer, this listener and the main container to the navigation view, then fills
     * in the driver's name, car number, phone, avatar and balance.
     */
    private void setupDrawerAndToolbar() {
        navigationView.setUp(this, drawer);
        navigationView.setListener(this);
        navigationView.setMainView(rllMainContainer);
        refreshDataDriverMenuLeft();
    }


    /**
     * An open drawer is closed first, and back navigation happens only when the drawer is closed.
     * If no drawer is bound, pressing back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Closes the drawer, then asks the server to log out; the reply arrives in onLogoutSuccess or
     * onLogoutFailed. Nothing is sent while logged out.
     */
    private void onCallLogout() throws Exception {
        closeMenuLeft();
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

    /**
     * Loads today's trip history for the home fragment. The flag comes back to
     * onGetHistoryTripTodaySuccess as isFromLogin.
     */
    private void requestHistoryTripToday(boolean fromLoginView) throws Exception {
        if (driverHasLogin) {
            ApiManager.getTripToday(this, LoginResponse.getAuthHeader(driverToken), 0, this, fromLoginView);
        }
    }

    /**
     * Asks the server for the trip state, sending the cached booking id or an empty string when
     * there is none. While isFinishTrip is true no request is made, and the home fragment is shown
     * if no booking id is cached. While logged out, the token-expired path forces a logout.
     */
    private void onCallGetCurrentState() throws Exception {
        if (driverHasLogin) {
            String bookingId = "";
            if (LoginResponse.hasBookingId(this)) {
                bookingId = LoginResponse.getCachedLoginResponse(this).getBookingId();
            }
            if (isFinishTrip == false) {
                ApiManager.getCurrentState(this, this, LoginResponse.getAuthHeader(driverToken), bookingId);
            } else {
                if (!LoginResponse.hasBookingId(this)) {
                    presenter.callBackInfoMainFragment(this, R.id.sub_info);
                }
            }
        } else {
            onLoginTokenExpired();
        }

    }


    //Firebase Cloud Messaging
    private void initFCM() {
        // Firebase Cloud Messaging
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            // A registration-complete broadcast subscribes to the global topic and checks the
            // login again. A push broadcast stores its payload in message, closes the drawer and
            // removes the payload extra from the launch intent. The push is not displayed here;
            // display happens through EventBus and checkDisplayPush.
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals(BaseConstant.REGISTRATION_COMPLETE)) {
                    FirebaseMessaging.getInstance().subscribeToTopic(BaseConstant.TOPIC_GLOBAL);

                    try {
                        callLoginActivityWithFcmId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (intent.getAction().equals(BaseConstant.PUSH_NOTIFICATION)) {
                    // new push notification is received
                    Log.v("TEST", "PUSH_NOTIFICATION");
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
            // Opens the login screen only when no login is saved and an FCM registration id is
            // stored. Even when it does not, the method still calls resetToken, stopService and
            // stopLocationUpdates.
            callLoginActivityWithFcmId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a push JSON and acts on data.push_code. Pushes are ignored while the saved mode is
     * offline. Most codes first check whether a booking id is cached. A push that does not apply
     * usually clears the cached push, so checkDisplayPush does not replay it. Any parse or runtime
     * error is caught and logged here, and the cached push stays as it was.
     */
    private void initDisplayBooking(String message) throws Exception {
        hideLoading();
        boolean isOfflineMode = getLastStatusMode();
        try {
            if (!isOfflineMode) {
                if (message != null) {
                    JSONObject pushJson = new JSONObject(message);
                    JSONObject data = pushJson.getJSONObject("data");
                    if (data != null) {
                        switch (data.getInt("push_code")) {
                            case 1: {
                                long timestamp = data.getLong("timestamp");
                                int waiting_time = data.getInt("waiting_time");
                                String newbooking_info = data.getString("newbooking_info");
                                // Seconds since the server stamped the offer, corrected by the
                                // clock offset. Example: now 1000 s, timestamp 990 and
                                // deltaTimeRemain 3 give 7. With waiting_time 15, the offer is
                                // shown and the accept countdown receives 7 and 15; with
                                // waiting_time 5 it is dropped.
                                long timeCountRemain = (System.currentTimeMillis() / 1000) - timestamp - deltaTimeRemain;
                                Log.v("TEST", "timeCountRemain 1: " + timeCountRemain);
                                Log.v("TEST", "timeCountRemain 2: " + deltaTimeRemain);
                                Log.v("TEST", "timeCountRemain 3: " + waiting_time);
                                //too late not receiving that
                                if (timeCountRemain <= waiting_time) {
                                    //noinspection StringEquality
                                    if (!LoginResponse.hasBookingId(this) && currentTag == MainPresenter.tagInfoBottomFragment) {
                                        // An offer is shown on the idle home screen only when no
                                        // booking id is cached. The map and all trip data are
                                        // cleared, and a booking is built from the push fields
                                        // before the accept fragment opens.
                                        Log.v("TEST", "initDisplayBooking case 1");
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
                                    if (currentTag == MainPresenter.tagRatingFragment) {
                                        // On the rating screen the same offer is shown, but the
                                        // outside-trip button follows the two-way mode instead of
                                        // being hidden.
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
                                    // An expired offer is removed from the cache so it is not
                                    // offered again.
                                    resetCachedPush();
                                }

                                break;
                            }
                            // Cancel push. It applies only when a booking id is cached, and that
                            // id is cleared first. Status 8 and status 9 both show the cancel
                            // notice and reset to the home view. Any other status, or a missing
                            // status read as 0, only clears the id. When a booking id exists, the
                            // cached push is kept.
                            case 2:
                                if (LoginResponse.hasBookingId(this)) {
                                    LoginResponse.updateBookingId(this, null);
                                    int status = 0;
                                    try {
                                        status = data.getInt("status");
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    switch (status) {
                                        case 8: {
                                            try {
                                                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_trip), false, BaseConstant.SNACKBAR_INFO);
                                                onResetMainView();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            break;
                                        }
                                        case 9: {
                                            try {
                                                onResetMainView();
                                                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_trip), false, BaseConstant.SNACKBAR_INFO);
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
                            // After a 1 s delay, if a booking id is still cached, it is cleared
                            // and the fare is calculated from the pushed booking id. Clearing all
                            // handler messages first also drops any other pending runnable. The
                            // cached push is cleared right away, not after the delay.
                            case 3: {
                                final JSONObject finalData = data;
                                displayLoading();
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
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
                                resetCachedPush();

                                break;
                            }
                            // With a booking in memory, the working fragment is notified at once.
                            // Without one, the state is fetched and the notification waits 3 s so
                            // the working fragment can load. Every path ends by clearing the
                            // cached push.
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
                                resetCachedPush();

                                break;
                            }
                            // With a booking id, the trip is cleared and the home view shown.
                            // Without one, a showing accept fragment has its listener detached and
                            // its timer stopped before the reset. In both cases the cached push is
                            // cleared.
                            case 5: {
                                if (LoginResponse.hasBookingId(this)) {
                                    LoginResponse.updateBookingId(this, null);
                                    onResetMainView();
                                    resetCachedPush();
                                } else {
                                    CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagAcceptFragment);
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
                            // Stops the service, clears the cached push and forces a logout with
                            // the forced-logout message.
                            case 6: {
                                try {
                                    stopService();
                                    resetCachedPush();
                                    forceLogout(getResources().getString(R.string.txt_force_log_out));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            }
                            // Only when no booking id is cached, a booking is built from the push
                            // and onStartTripNoNeedAccept runs the accept-success path directly,
                            // with no accept step.
                            case 7: {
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
                            // The new drop-off point, address, time, distance and price are saved
                            // first, so a later restore uses them. The working fragment applies
                            // them at once; any other screen fetches the state again.
                            case 8: {
                                if (LoginResponse.hasBookingId(this)) {
                                    ChangeDropOffResponse changeDropOffResponse = new ChangeDropOffResponse();
                                    changeDropOffResponse.setNewDropOffLat(CurrencyFormatUtils.parseDoubleFromString(data.getString("lat")));
                                    changeDropOffResponse.setNewDropOffLon(CurrencyFormatUtils.parseDoubleFromString(data.getString("lon")));
                                    changeDropOffResponse.setNewDropOffAddress(data.getString("address"));
                                    changeDropOffResponse.setEstimateTime(CurrencyFormatUtils.parseDoubleFromString(data.getString("estimate_time")));
                                    changeDropOffResponse.setDistance(CurrencyFormatUtils.parseDoubleFromString(data.getString("distance")));
                                    changeDropOffResponse.setPrice(CurrencyFormatUtils.parseDoubleFromString(data.getString("price")));
                                    ChangeDropOffResponse.saveChangeDropOffResponse(changeDropOffResponse, this);
                                    //noinspection StringEquality
                                    if (currentTag == MainPresenter.tagWorkingFragment) {
                                        refreshDataAfterChangeDropOff(changeDropOffResponse);
                                    } else {
                                        onCallGetCurrentState();
                                    }
                                } else {
                                    resetCachedPush();
                                }
                                break;
                            }
                            // Code 9 clears the cached push and fetches the trip state again. Code
                            // 10 restarts the location service without clearing the push.
                            case 9: {
                                resetCachedPush();
                                onCallGetCurrentState();
                                break;
                            }
                            case 10: {
                                if (driverHasLogin) {
                                    initLocationService(driverToken);
                                }
                                break;
                            }
                            // Any other code clears the push and resets to the home view.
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
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 60 * 1000 / 20), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 60 * 1000 / 12), pendingIntent);
        }
    }

    /**
     * Cancels a pending alarm that would reopen this activity. The PendingIntent is matched by
     * request code 0 and target class; intent flags play no part in the match.
     */
    private void cancelAlarmWakeup() {
        Log.v("TEST", "cancelAlarmWakeup");
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Clears both the in-memory push and the cached copy, so checkDisplayPush and
     * onLoadFragmentSuccess no longer replay it.
     */
    private void resetCachedPush() {
        message = null;
        CachedPushNotification.savePushNotificationData(null, this);
    }

    /**
     * Requests a route from the current location to pickup with type -1, then runs the
     * accept-success path with no response, which opens the working fragment. Nothing happens when
     * booking is null.
     */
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
     * Synchronized on the activity. Ends the session and stops updates. Only when an FCM
     * registration id is stored does it reset the view, clear the login and open the login screen
     * with the given message; without an id the driver stays on this screen.
     */
    private synchronized void forceLogout(String error) {
        Log.v("TEST", "forceLogout");
        resetToken();
        stopService();
        stopLocationUpdates();
        hideLoading();
        SharedPreferences shared = getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, Context.MODE_PRIVATE);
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
            bundle.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, regId);
            bundle.putString(BaseConstant.PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY, error);
            startAnotherActivityWithResult(LoginActivity.class, bundle, true, null, MOVE_LOGIN_ACTIVITY);
        }
    }

    /**
     * Notifies the driver while the working trip is at or before STATE_START_TRIP, and clears the
     * notice once the trip has passed that state. Without a working fragment nothing happens.
     */
    private void notifyDriverButton() {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            if (((WorkingFragment) fragment).getOrderTrip().getState() <= WorkingFragment.STATE_START_TRIP) {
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
     * Needs a location; without one only loading is hidden. The booking id, which push code 3 has
     * just cleared, is cached again for the fare request. booking must not be null here, because
     * its id is set directly.
     */
    private synchronized void calculateCashIfRiderCancelTrip(String bookingId) throws Exception{
        if (mLocation != null) {
            displayLoading();
            booking.setBookingId(bookingId);
            LoginResponse.updateBookingId(this, booking.getBookingId());
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            onCallRequestCalculateCashIfCancel(bookingId, mLocation.getLatitude(), mLocation.getLongitude());
            CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_trip_before_finish), false, BaseConstant.SNACKBAR_INFO);
        } else {
            hideLoading();
        }
    }

    /**
     * Clearing isLoadWorkingSuccess makes displayMenuTopWorking show the accept menu until a
     * working restore finishes. The accept fragment receives the booking as JSON, the elapsed
     * seconds, the allowed seconds and the offer title.
     */
    private void displayOrderAccept(long timeCountDown, int waiting_time, String newbooking_info) throws Exception {
        isLoadWorkingSuccess = false;
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstant.PASS_DATA_WORKING, new Gson().toJson(booking));
        bundle.putLong(BaseConstant.PASS_TIME_COUNTDOWN_WORKING, timeCountDown);
        bundle.putInt(BaseConstant.PASS_WAITING_TIME_COUNTDOWN_WORKING, waiting_time);
        bundle.putString(BaseConstant.PASS_TITLE_PUSH_NEW_INFO, newbooking_info);
        presenter.callAcceptFragment(this, R.id.sub_info, bundle);
        presenter.refreshMenuTopAccept();
    }

    /**
     * Detaches from the bus and the screen receiver before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        bus.unregister(this);
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each CachedPushNotification posted on the bus, and dispatches
     * its JSON through initDisplayBooking.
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

    /**
     * Stops the messaging service's sound and saves the last position. Location updates are not
     * stopped here, so they keep arriving while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.unRegisterGCM(this);
        cancelAlarmWakeup();
        MyFirebaseMessagingService.stopMediaPlayer();
        LastLocation.saveBaseObjDataCached(lastLocation, this);
    }

    /**
     * mRequestingLocationUpdates is cleared only when the removal task completes, not when this
     * method returns. mFusedLocationClient must already be built.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
    }

    /**
     * Returns true only when fine location is granted; coarse location alone counts as missing
     * here, unlike in startLocationUpdates.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION );
        // True if the user denied the request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.v("TEST", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION },
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.v("TEST", "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION },
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Checks the location settings first. On success, updates start if fine or coarse location is
     * granted, with callbacks on the calling looper. A resolvable failure opens the system dialog,
     * whose answer returns to onActivityResult under REQUEST_CHECK_SETTINGS. A failure that cannot
     * be fixed here shows a toast.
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
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.v("TEST", "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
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

    /**
     * Steps run in this order: location updates restart or permission is asked for, receivers are
     * registered, home history is refreshed, the sensor and drawer are refreshed, the cached push
     * is replayed, the state fetch is scheduled 500 ms later, and then balance, mode and the
     * location service are refreshed. Auto zoom is turned on again and the camera moves to the
     * current location.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TEST","onResume");
        cancelAlarmWakeup();
        presenter.registerGCM(this);
        try {
            // Restarts updates only when they were running before and fine location is granted. If
            // fine location is missing, it is requested here, and checkLocationPermission below
            // may request it again.
            if (mRequestingLocationUpdates && checkPermissions() ) {
                startLocationUpdates();
            }
             else if (!checkPermissions()) {
                requestPermissions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception e) {
            }
        }
        // Called for its side effect: when fine location is missing, it shows an explanation or
        // requests the permission itself.
        if (checkLocationPermission()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            }
        }
        // On the home screen, the cached history is shown at once and a fresh request replaces it
        // when the reply arrives.
        CoreFragment currentFragment = findCurrentFragmentByTag(MainPresenter.tagInfoBottomFragment);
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
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,  mAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
        }


        refreshDataDriverMenuLeft();

        // If logout was started from settings, the drawer is closed on return.
        if (SettingActivity.isLogoutFromSetting) {
            closeMenuLeft();
        }

        try {
            checkDisplayPush();
            // The state fetch waits 500 ms, after checkDisplayPush has handled any cached push.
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

            handler.postDelayed(r, 500L);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (driverHasLogin) {
            try {
                GetBalanceInfoApi.getBalance(this, LoginResponse.getAuthHeader(driverToken), this);
            } catch (Exception e) {
                e.printStackTrace();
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

    /**
     * Sets the panel, the drawer mode and the switch from the saved mode; a saved true means
     * offline.
     */
    private void checkStatusMode() {
        boolean isOfflineMode = getLastStatusMode();
        if (isOfflineMode) {
            displayOfflineMode();
        } else {
            displayOnlineMode();
        }
    }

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

    /**
     * Fills the drawer from the driver fields; it is skipped while logged out or before the drawer
     * is bound.
     */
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
     * Calls resetToken, stopService and stopLocationUpdates before checking the login, so those
     * calls happen for a logged-in driver too. The login screen opens only when no login is saved
     * and an FCM id is stored; the current location is passed along as JSON.
     */
    private void callLoginActivityWithFcmId() throws Exception {
        resetToken();
        stopService();
        stopLocationUpdates();

        SharedPreferences pref = getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, LoginActivity.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        if (!LoginResponse.isLogin(this) && regId != null) {
            Log.e("TEST", "Firebase reg id found");
            onResetMainView();
            LoginResponse.clearLoginResposne(this);
            resetCachedPush();
            // Pass data to LoginActivity
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, regId);
            bundle.putString(BaseConstant.PASS_KEY_LOCATION_LOGIN, new Gson().toJson(mLocation));
            startAnotherActivityWithResult(LoginActivity.class, bundle, true, null, MOVE_LOGIN_ACTIVITY);
        }
    }

    /**
     * Calls refreshToken, then handles any cached push before onResume runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshToken();
        checkDisplayPush();
    }

    /**
     * Broadcasts are received only between onResume and onStop. A failed unregister is ignored.
     */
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

    /**
     * Nothing is saved before the first location, so an activity recreated at that point starts
     * with the update flag false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (mLocation != null) {
            outState.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, mRequestingLocationUpdates);
            outState.putParcelable(KEY_LOCATION, mLocation);
        }


        super.onSaveInstanceState(outState);
    }

    //////////////// DisplayErrors
    @Override
    public void onNetworkError(String message) throws Exception {
        // Shared network-error path for the API listeners: buttons are unlocked, the network-error
        // notice is shown and loading is hidden.
        onDisplayLoadingUber(false);

        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_network_error), false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

    /**
     * Unlocks the activity and then only the first fragment found, checked in this order: working,
     * accept, home info, rating, detail, outside-trip search. Each cast assumes the fragment found
     * under a tag has the matching type.
     */
    private void resetClickableButton() {
        setClick(false);
        CoreFragment  currentWorkingFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (currentWorkingFragment != null) {
            ((WorkingFragment)currentWorkingFragment).setClick(false);
            return;
        }
        CoreFragment  currentFragmentByTag = findCurrentFragmentByTag(MainPresenter.tagAcceptFragment);
        if (currentFragmentByTag != null) {
            ((AcceptFragment)currentFragmentByTag).setClick(false);
            return;
        }
        CoreFragment  currentFragmentInfoBottom = findCurrentFragmentByTag(MainPresenter.tagInfoBottomFragment);
        if (currentFragmentInfoBottom != null) {
            ((InfoBottomFragment) currentFragmentInfoBottom).setClick(false);
            return;
        }
        CoreFragment  currentRatingFragment = findCurrentFragmentByTag(MainPresenter.tagRatingFragment);
        if (currentRatingFragment != null) {
            ((RatingFragment)currentRatingFragment).setClick(false);
            return;
        }

        CoreFragment  currentDetailFragment = findCurrentFragmentByTag(MainPresenter.tagDetailFragment);
        if (currentDetailFragment != null) {
            ((DetailFragment)currentDetailFragment).setClick(false);
            return;
        }

        CoreFragment  currentFindOutsideTripFragment = findCurrentFragmentByTag(MainPresenter.tagFindOutsideTripFragment);
        if (currentFindOutsideTripFragment != null) {
            ((FindOutsideTripFragment)currentFindOutsideTripFragment).setClick(false);
        }
    }

    /**
     * A parse error unlocks buttons and hides loading without showing a notice.
     */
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

    /**
     * A generic success unlocks buttons and hides loading; the refresh after a call only unlocks
     * buttons.
     */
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
     * A server data error shows a notice and hides loading but does not change the button lock.
     */
    @Override
    public void onDataServerError(String message) throws Exception {
        onDisplayLoadingUber(false);
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

    /**
     * When the accept countdown runs out, the cached push is dropped. If the accept fragment is
     * still showing, the order is cancelled on the server and the view reset.
     */
    @Override
    public void onExpiredAccept() throws Exception {
        resetCachedPush();
        CoreFragment currentFragment = findCurrentFragmentByTag(MainPresenter.tagAcceptFragment);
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
     * Returns to the idle home state: map margins are removed, trip data cleared, the home menu
     * and fragment shown, the map cleared and the driver marker redrawn, then the flags are reset
     * and today's history reloaded. resetCurrentLocation runs before isDrawPathMode is cleared, so
     * the camera is not recentred here when a route was on the map.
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

    /**
     * Skipped while a route is drawn, so the route framing is kept.
     */
    private void onMoveCameraCurrentLocation() {
        if (mLocation != null && !isDrawPathMode) {
            moveCamera(mLocation.getLatitude(), mLocation.getLongitude(), mapView);
        }
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
    }

    /**
     * Forces a logout only for a logged-in driver and only when the login screen is not already
     * running, so repeated expiry replies open it once.
     */
    @Override
    public void onLoginTokenExpired() throws Exception {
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
        // clearAllDataWorking, called just below, sets the field back to null, so the parameter is
        // used from then on. The accept fragment's listener and timer are stopped before the
        // request. A fresh booking holding only the id is kept until the accept reply fills in
        // phone, name and note.
        this.booking = booking;

        clearAllDataWorking();
        if (driverHasLogin) {

            displayLoading();

            CoreFragment currentAcceptFragmentByTag = findCurrentFragmentByTag(MainPresenter.tagAcceptFragment);
            if (currentAcceptFragmentByTag != null && currentAcceptFragmentByTag instanceof AcceptFragment) {
                ((AcceptFragment) currentAcceptFragmentByTag).getPresenter().setAcceptListener(null);
                ((AcceptFragment) currentAcceptFragmentByTag).getPresenter().cancelTimer();
            }
            if (driverHasLogin) {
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
     * Deletes every persisted trip response and resets the in-memory trip: booking, route, retry
     * count, arrival and start flags, and the cached booking id. updateOrderTrip runs after
     * booking is set to null, so it does nothing here. isFinishTrip and isDrawPathMode are left
     * for callers to reset.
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

    /**
     * Runs on the main thread for each location update. It saves and broadcasts the position,
     * stores the GPS query for the service, clears the route when the booking has no drop-off, and
     * draws or moves the driver marker. On the working screen it also updates the turn menu, the
     * route, the top menu and the arrival check. Without a location only the buttons and
     * checkInsideTrip are refreshed.
     */
    public void onExecuteLocationChanged() {
        resetClickableButton();
        try {
            onRefreshStateViewAfterCallApi(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mLocation != null) {
            saveLastLocation();
            saveGpsParam();
            checkDrawMapHasDropOff();

            try {
                onDrawCurrentLocation();

                // Only the first location update recentres the camera.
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
            if (currentTag == MainPresenter.tagWorkingFragment) {
                CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
            // Advances the direction counter; on every eighth update a route request follows.
            autoGetDirection();
        }

        checkInsideTrip();
    }

    private void autoCallGetCurrentState() {
        if (countState > 4) {
            countState = 0;
            if (driverHasLogin) {
                Log.v("TEST", "autoCallGetCurrentState ");
                try {
                    if (message == null) {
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

    /**
     * Posts the Location on the bus after updating the shared copy, so subscribers receive every
     * update.
     */
    private void saveLastLocation() {
        if (mLocation != null) {
            if (lastLocation != null) {
                lastLocation.setLastLat(mLocation.getLatitude());
                lastLocation.setLastLon(mLocation.getLongitude());
            } else {
                lastLocation = new LastLocation();
                lastLocation.setLastLat(mLocation.getLatitude());
                lastLocation.setLastLon(mLocation.getLongitude());
            }

            bus.post(mLocation);
        }

    }

    /**
     * Stores a query string with position, heading and token for the service; nothing is stored
     * while logged out.
     */
    private void saveGpsParam() {
        if (driverHasLogin && mLocation != null) {
            MLServiceGpsData.saveMLServiceData(defineGPSApiParam(mLocation.getLatitude(),
                    mLocation.getLongitude(), currentHeading, driverToken),
                    getApplicationContext());
        }
    }

    /**
     * Matches the top menu and the outside-trip button to currentTag. A tag not listed here, such
     * as the detail screen, changes nothing.
     */
    private void checkInsideTrip() {
        if (currentTag == MainPresenter.tagAcceptFragment) {
            displayMenuTopAccept();
            btnOutsideTrip.setVisibility(View.GONE);
        } else if (currentTag == MainPresenter.tagWorkingFragment) {
            if (isStartTripWithoutLocation) {
                displayMenuTopDrivingWithoutLocation();
            } else {
                displayMenuTopWorking();
            }


            btnOutsideTrip.setVisibility(View.GONE);
        } else if (currentTag == MainPresenter.tagRatingFragment) {
            displayMenuTopRating();


            displayButtonStartTripOutside();
        } else if (currentTag == MainPresenter.tagInfoBottomFragment) {
            displayMenuTopMainHome();
            displayButtonStartTripOutside();
        } else if (currentTag == MainPresenter.tagFindOutsideTripFragment) {
            displayMenuTopRating();
            btnOutsideTrip.setVisibility(View.GONE);
        }

    }

    /**
     * A booking whose drop-off is 0,0 has no route. On every location update the cached direction
     * and the map are cleared, and only the driver marker is drawn again.
     */
    private void checkDrawMapHasDropOff() {
        if (booking != null) {
            if (booking.getDropoffLon() == 0 && booking.getDropoffLat() == 0) {
                DirectionResponse.clearDirectionResponse(this);
                MapboxSupport.callClearMapbox(mapView);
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

    /**
     * Requests a route on one update in eight: over seven updates the counter rises from 0 to 7,
     * and the eighth resets it and calls onCallRequestGetDirectionAuto.
     */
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

    /**
     * Only moves an existing marker; creating it is left to onDrawCurrentLocation.
     */
    private void animatMarkerDriverOnMap(Location mLocation) throws Exception {
        if (mLocation != null) {
            if (marker != null) {
                marker.setPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            }
        }
    }

    /**
     * Feeds the working fragment's direction menu. When the route has instructions, the first one
     * within 500 m of the current location is shown; if none is that close, nothing is passed.
     * When there is no route, or no instructions, the menu receives null. mLocation must be set,
     * since distanceTo is called on it.
     */
    private void dynamicDisplayDirection(DirectionResponse dataLocation) throws Exception {


        if (currentTag == MainPresenter.tagWorkingFragment) {
            CoreFragment f = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
            if (dataLocation != null) {
                if (dataLocation.getResult().getRoutes().get(0) != null) {
                    if (!dataLocation.getResult().getRoutes().get(0).
                            getInstructionsData().isEmpty()) {
                        Location l = new Location("");
                        for (Direction item :
                                dataLocation.getResult().getRoutes().get(0).getInstructionsData()) {
                            l.setLatitude(item.getLat());
                            l.setLongitude(item.getLon());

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

    /**
     * Needs a route with instructions, which also turns draw-path mode on. The redraw happens once
     * per route, because isDrawingPathDirection blocks later updates until the next direction
     * reply. Bookings in a state above 5 get the route to drop-off plus the old pickup path;
     * others get the route to pickup.
     */
    private void onDrawPathAfterStartTrip(DirectionResponse dataLocation) throws Exception {
        if (dataLocation != null) {
            if (!dataLocation.getResult().getRoutes().get(0).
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

    /**
     * Enables the arrived button once the location is within 100 m of pickup, for example at 80 m
     * but not at 120 m. It is not disabled again if the driver moves away.
     */
    private void checkArrivedRider() throws Exception {
        if (mLocation != null && booking != null) {
            Location l = new Location("");
            l.setLatitude(booking.getPickupLat());
            l.setLongitude(booking.getPickupLon());
            Log.v("TEST", "checkArrivedRider 1: " + mLocation.distanceTo(l) + " " +
                    booking.getState());

            if (mLocation.distanceTo(l) < 100) {
                try {
                    Log.v("TEST", "checkArrivedRider 2");
                    CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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

    /**
     * Asks for the fare of the trip ending at the given point; the reply arrives in
     * onRequestCalculateCashSuccess.
     */
    private void onCallRequestCalculateCashIfCancel(String tripId, double curLat, double curLon) throws Exception {
        if (driverHasLogin) {
            displayLoading();
            ApiManager.requestCalculateOrder(this, this, LoginResponse.getAuthHeader(driverToken),
                    tripId, curLat, curLon);
        } else {
            onLoginTokenExpired();
        }
    }

    /**
     * Adds the driver marker only when none exists. Its snippet "current" does not parse as a
     * number, and the marker has no title, so setCustomInfoWindows builds an empty window for it.
     */
    private void onDrawCurrentLocation() throws Exception {
        if (mLocation != null && marker == null) {
            marker = mapView.addMarker(new MarkerOptions().snippet("current")
                    .position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
        }
    }

    /**
     * Centres on the point at zoom 15 with an animation. Does nothing before the map is ready.
     */
    private void moveCamera(double lat, double lon, GoogleMap mapboxMap) {
        if (mapboxMap != null) {
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(lat, lon))
                    .zoom(15.0F)
                    .build();
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * The outside-trip confirm creates the booking from outsideTrip with two-way set to 0. The
     * cancel-trip confirm cancels on the server. The release confirm asks for the fare at the
     * current location. Other dialog types are ignored.
     */
    @Override
    public void onClickOk(byte type) throws Exception {
        switch (type) {
            case BaseConstant.DIALOG_CONFIRM_OUTSIDE_TRIP:
                KeyboardUtils.hideKeyboard(this, drawer);
                resetClickableButton();
                if (outsideTrip != null) {
                    requestCreateBooking(outsideTrip.getSearchLat(),
                            outsideTrip.getSearchLon(), outsideTrip.getSearchAddress(), 0);
                }
                break;
            case BaseConstant.DIALOG_CONFIRM_CANCEL_TRIP:
                onRequestCancelTrip();
                break;
            case BaseConstant.DIALOG_RELEASE_OUTSIDE_TRIP:
                if (booking != null) {
                    if (mLocation != null) {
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
                CustomizeDialog.displayNotificationDialog(this, drawer,
                        getResources().getString(R.string.txt_identify_location),
                        false, BaseConstant.SNACKBAR_INFO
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
                        false, BaseConstant.SNACKBAR_INFO
                );
            }
        }
    }

    @Override
    public void onClickCancel(byte type) throws Exception {
        // Cancel on the cash-collection (8) and trip-cancel (12) prompts only closes them; any
        // other type cancels the current order and clears the cached push.
        if (type != BaseConstant.DIALOG_RELEASE_OUTSIDE_TRIP && type != BaseConstant.DIALOG_CONFIRM_CANCEL_TRIP) {
            onRequestCancelOrder();
            resetCachedPush();
        }
    }

    /**
     * Cancels the pending order on the server; nothing is sent without a booking or a login.
     */
    private void onRequestCancelOrder() throws Exception {
        if (booking != null) {
            if (driverHasLogin) {
                displayLoading();
                ApiManager.cancelOrder(this, this, LoginResponse.getAuthHeader(driverToken),
                        booking.getBookingId());
            }
        }
    }

    /**
     * Without a booking or a login, the buttons are only unlocked.
     */
    private void onRequestCancelTrip() throws Exception {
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

    /**
     * Only asks for confirmation; the fare request follows in onClickOk once the release dialog is
     * accepted. Without a booking or a location no dialog appears.
     */
    @Override
    public void onClickCashCollection() throws Exception {
        if (booking != null) {
            if (mLocation != null) {
                CustomizeDialog.displayConfirmOutsideTrip(this,
                        getResources().getString(R.string.txt_message_release_outside_trip),
                        BaseConstant.DIALOG_RELEASE_OUTSIDE_TRIP);

            }
        }
    }

    /**
     * Opens the cash-collection screen with the fare as JSON; its result returns under
     * MOVE_COLLECT_CASH_ACTIVITY.
     */
    private void callDisplayCollectionCashView(CalculateResponse responseCalculate) throws Exception {
        if (booking != null) {
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstant.PASS_CASH_COLLECTION, new Gson().toJson(responseCalculate));
            bundle.putString(BaseConstant.PASS_BOOKING_ID_COLLECTION, booking.getBookingId());
            startAnotherActivityWithResult(CashCollectionActivity.class, bundle, false,
                    BaseConstant.PASS_CASH_COLLECTION, MOVE_COLLECT_CASH_ACTIVITY);
        }
    }

    /*
     * Handle results: 999 finish trip, 888 login, 777 change dropoff, 1 location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshToken();
        Log.v("TEST", "onActivityResult: " + requestCode + " resultCode: " + resultCode);
        // After cash collection, isFinishTrip stays true for 2 s, so a state fetch in that window
        // makes no request. The paid price and any new drop-off address go to the working
        // fragment. The route from pickup to the current location is requested with type 2, and
        // the rating screen opens.
        if(requestCode == MOVE_COLLECT_CASH_ACTIVITY){
            if(resultCode == RESULT_OK){
                try {
                    Bundle bundle = data.getExtras();
                    MainActivity.isFinishTrip = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isFinishTrip = false;
                        }
                    }, 2000);

                    dynamicMarginMapview(mapView, 0 , 0);
                    CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
                    if(fragment != null && fragment instanceof  WorkingFragment && bundle != null){
                        ((WorkingFragment) fragment).getOrderTrip().setPrice(bundle.getDouble(BaseConstant.PASS_CASH_COLLECTION));
                        String newDesAddress = bundle.getString(BaseConstant.PASS_ADDRESS_AFTER_CALCULATE_CASH);
                        if(newDesAddress != null && booking != null){ // thay doi dia chi dropoff.
                            booking.setDropoffAddress(newDesAddress);
                            updateOrderTrip();
                        }
                    }
                    if(booking != null && mLocation != null) {
                        MapboxSupport.callClearMapbox(mapView);
                        marker = null;
                        callRequestGetDirection(booking.getPickupLat(), booking.getPickupLon(),
                                mLocation.getLatitude(), mLocation.getLongitude(), 2);
                    }
                    onCompleteTripSuccess(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode == MOVE_LOGIN_ACTIVITY){
            // After a successful login, a trip is restored only when the cached login has a
            // booking id; then the drawer and the location service are refreshed.
            if(resultCode == RESULT_OK){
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
                closeMenuLeft();
            }
        }else if(requestCode == MOVE_CHANGE_DROPOFF_ACTIVITY){
            // A changed drop-off is applied only while the working fragment is current. It is
            // saved first, so a restore uses it too.
            if (resultCode == RESULT_OK && currentTag == MainPresenter.tagWorkingFragment) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String newDropOffData = bundle.getString(BaseConstant.PASS_DROPOFF_INFO_AFTER_CHANGE);
                    if (newDropOffData != null) {
                        ChangeDropOffResponse changeDropOffResponse = new Gson().fromJson(newDropOffData, ChangeDropOffResponse.class);

                        // markcache
                        ChangeDropOffResponse.saveChangeDropOffResponse(changeDropOffResponse, this);

                        refreshDataAfterChangeDropOff(changeDropOffResponse);
                    }
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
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
     * Copies the new drop-off, price, time and distance into the booking, passes them to the
     * working fragment, clears the map, and requests a route from the current location to the new
     * drop-off with type 3.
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
                CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
                if (fragment != null && fragment instanceof WorkingFragment) {
                    ((WorkingFragment) fragment).displayInfoNewDropOff(changeDropOffResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // reset map + remove dropoff cu
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            // The route request is skipped when either point has a zero coordinate, or when the
            // two points share a latitude or a longitude.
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
        // Forwards the click to the working fragment only while a booking exists.
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
        // Frames pickup and drop-off together, then sets the margins.
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
        // The drop-off and pay-cash steps reserve top and bottom space for the menus.
        resetClickableButton();
        dynamicMarginMapview(mapView, paddingMapTop, paddingMapBot);
    }

    @Override
    public void onCompleteTripState() throws Exception {
        dynamicMarginMapview(mapView, 0, 0);
        callRatingUser();
    }

    /**
     * Passes the booking to the rating fragment as JSON; a null booking becomes the JSON text
     * null.
     */
    private void callRatingUser() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstant.PASS_RATING_CUSTOMER, new Gson().toJson(booking));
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
        // Without the call permission it only requests the permission, and the driver must tap
        // again to dial. Any failure shows the cannot-call notice.
        if(phone != null) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, BaseConstant.PERMISSION_CALL);
                } else {
                    startActivity(callIntent);
                }
            } catch (Exception e) {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cannot_call_phone), false, BaseConstant.SNACKBAR_ERROR);
            }
        }
    }

    /**
     * Only asks the driver to confirm; onClickOk then cancels the trip on the server.
     */
    @Override
    public void onCustomerCancelTrip() throws Exception {
        CustomizeDialog.displayNormalDialogWithCancel(this, getResources().getString(R.string.str_confirm_cancel_trip), BaseConstant.DIALOG_CONFIRM_CANCEL_TRIP);
    }

    @Override
    public void onRefreshStatusDriving(String status) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutDrivingState();
        }
    }

    @Override
    public void onRefreshLayoutInState(int state) throws Exception {
        // The refresh callbacks below forward to the working fragment when it is showing and do
        // nothing otherwise.
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutPickupState();
        }
    }

    @Override
    public void onRefreshLayoutArrivedState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutArrivedState();
        }
    }

    @Override
    public void onRefreshLayoutStartTripState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutStartTripState();
        }
    }

    @Override
    public void onRefreshLayoutDrivingState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutDrivingState();
        }
    }

    @Override
    public void onRefreshLayoutDropOffState() throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
        if (fragment != null && fragment instanceof WorkingFragment) {
            ((WorkingFragment) fragment).onRefreshLayoutDropOffState();
        }
    }

    @Override
    public void onRefreshLayoutPaycashState() throws Exception {
        // The pay-cash refresh also runs the fragment's pay-cash step.
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
        // Reports arrival at pickup with the current location; the reply goes to
        // onConfirmOrderSuccess. Without a booking or a location only loading is hidden.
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
            // Without a location only the loading indicator is hidden, as in onClickConfirmOrder.
            if(mLocation != null && driverHasLogin) {
                ApiManager.startTrip(this, this, LoginResponse.getAuthHeader(driverToken), booking.getBookingId(), mLocation.getLatitude(), mLocation.getLongitude());
            } else if (mLocation == null)
                hideLoading();
            else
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
        // Completes the trip on the server; onCompleteTripSuccess then opens the rating screen.
        if(booking != null) {
            displayLoading();
            if(driverHasLogin) {
                ApiManager.completeTrip(this, this, LoginResponse.getAuthHeader(driverToken), booking.getBookingId());
            } else
                onLoginTokenExpired();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onClickChangeDropOff() throws Exception {
        // Opens the change drop-off screen with the current location and booking id; the result
        // returns under MOVE_CHANGE_DROPOFF_ACTIVITY.
        if(mLocation != null && booking != null) {
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstant.PASS_KEY_LOCATION_CHANGE_DROPOFF, new Gson().toJson(mLocation));
            bundle.putString(BaseConstant.PASS_KEY_BOOKINGID_CHANGE_DROPOFF, booking.getBookingId());
            startAnotherActivityWithResult(ChangeDropOffActivity.class, bundle, false, BaseConstant.PASS_LOCATION_CHANGE_DROPOFF, MOVE_CHANGE_DROPOFF_ACTIVITY);
        }
    }

    /**
     * Called when a bottom fragment finishes loading; currentTag picks the branch. For the working
     * fragment, currentState 0 restores from the saved state, 1 checks arrival, and 2 and 3 treat
     * the trip as started, with change drop-off hidden or shown. After the branches,
     * checkInsideTrip runs and both loading indicators are hidden.
     */
    @Override
    public void onLoadFragmentSuccess(int currentState) throws Exception {
        Log.v("TEST", "onLoadFragmentSuccess: " + currentState + " curTag: " + currentTag);
        CoreFragment fragment;
        if (currentTag == MainPresenter.tagAcceptFragment) {
            fragment = findCurrentFragmentByTag(MainPresenter.tagAcceptFragment);
            if (fragment != null && fragment instanceof AcceptFragment) {
                Log.v("TEST", "onLoadFragmentSuccess AcceptFragment");
                displayMenuTopAccept();
            }
        }
        if (currentTag == MainPresenter.tagWorkingFragment) {
            fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
            if (fragment != null && fragment instanceof WorkingFragment) {
                Log.v("TEST", "onLoadFragmentSuccess Working");
                switch (currentState) {
                    case 0:
                        // Restores only when the saved state counts as working.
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
                    case 2:
                        // The same number 2 is what requestCreateBooking sends for a booking with
                        // no drop-off. The camera follows the driver and change drop-off is
                        // hidden.
                        isStartTripWithoutLocation = true;
                        onMoveCameraCurrentLocation();
                        onStarTripSuccess(null);
                        displayMenuTopDrivingWithoutLocation();
                        ((WorkingFragment) fragment).displayChangeDropOff(false);
                        dynamicDisplayDirection(dataLocation);
                        break;
                    case 3:
                        isStartTripWithoutLocation = false;
                        onStarTripSuccess(null);
                        ((WorkingFragment) fragment).displayChangeDropOff(true);
                        dynamicDisplayDirection(dataLocation);
                        break;
                }
                if (isDisplayTwoWay)
                    ((WorkingFragment) fragment).refreshTwoWayText();
                displayMenuTopWorking();
                btnOutsideTrip.setVisibility(View.GONE);
            }
        }

        if (currentTag == MainPresenter.tagRatingFragment) {
            fragment = findCurrentFragmentByTag(MainPresenter.tagRatingFragment);
            if (fragment != null && fragment instanceof RatingFragment) {
                Log.v("TEST", "onLoadFragmentSuccess Rating");
                displayMenuTopRating();
            }
        }

        if (currentTag == MainPresenter.tagInfoBottomFragment) {
            fragment = findCurrentFragmentByTag(MainPresenter.tagInfoBottomFragment);
            if (fragment != null && fragment instanceof InfoBottomFragment) {
                Log.v("PUSH", "onLoadFragmentSuccess Infobottom");
                // A pending push takes priority over the home data.
                if(message != null) {
                    checkDisplayPush();
                } else {
                    displayMenuTopMainHome();
                    displayButtonStartTripOutside();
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

    /**
     * Two-way type 2 hides the outside-trip button; any other type shows it.
     */
    private void displayButtonStartTripOutside(){
        if(DriverOrderApp.twoWayDataMode.getTypeDriverMode() != 2)
            btnOutsideTrip.setVisibility(View.VISIBLE);
        else
            btnOutsideTrip.setVisibility(View.GONE);
    }

    /**
     * Draws the marker if it is missing and recentres even while a route is drawn, unlike
     * onMoveCameraCurrentLocation.
     */
    @Override
    public void onClickRelocateLocation() {
        if (mLocation != null) {
            try {
                onDrawCurrentLocation();
            } catch (Exception e) {
                Log.v("TEST", "onClickRelocateLocation error: " + e.toString());
            }
            moveCamera(mLocation.getLatitude(), mLocation.getLongitude(), mapView);
        }
    }

    @Override
    public void onResolveStuckingTrip() {
        /* call get current state */
        try {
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

    /**
     * Shows the detail fragment; onClickBack returns to home from it.
     */
    @Override
    public void onClickInfoDetail() {
        presenter.refreshMenuTopDetail();
        presenter.callDetailInfo(this, R.id.sub_info);
    }

    /**
     * Sends the rating for the cached booking id, then clears the id and resets the view at once,
     * without waiting for onRatingSuccess. With no booking id only loading is hidden, but the
     * reset still runs. A cached login response must exist.
     */
    @Override
    public void onRatingCustomerSuccess(byte numbRating, String comment) throws Exception {
        displayLoading();
        /* call rating customer */
        if (driverHasLogin && LoginResponse.getCachedLoginResponse(this).getBookingId() != null) {
            ApiManager.rating(this, this, LoginResponse.getAuthHeader(driverToken),
                    LoginResponse.getCachedLoginResponse(this).getBookingId(), numbRating,
                    comment);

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

    /**
     * Reserves only the bottom margin, since no top menu is shown.
     */
    public void displayMenuTopDrivingWithoutLocation() {
        layoutMenuNotification.setVisibility(View.GONE);
        layoutMenuDirection.setVisibility(View.GONE);
        btnOutsideTrip.setVisibility(View.GONE);
        dynamicMarginMapview(mapView, 0, paddingMapBot);
    }

    /**
     * Before a working restore finishes, the accept menu is shown. After it, on the working screen
     * with a booking not in state 10, the bar shows the drop-off once the booking is past state 5
     * and arrived, otherwise the pickup and any note. With no route yet, the spinner stays
     * visible. State 10, or no booking, hides the bar.
     */
    @Override
    public void displayMenuTopWorking() {
        if (isLoadWorkingSuccess) {
            if (dataLocation != null) {
                if (booking == null || booking.getState() == 10) {
                    layoutMenuNotification.setVisibility(View.GONE);
                    layoutMenuDirection.setVisibility(View.GONE);
                } else {
                    if (currentTag == MainPresenter.tagWorkingFragment) {
                        layoutMenuNotification.setVisibility(View.VISIBLE);
                        layoutMenuDirection.setVisibility(View.VISIBLE);
                        layoutMenuNotification.setBackgroundColor(Color.WHITE);
                        contentDirection.setVisibility(View.VISIBLE);
                        loadingDirection.setVisibility(View.GONE);
                        iconOnline.setVisibility(View.VISIBLE);
                        iconDirections.setVisibility(View.VISIBLE);
                        btnClose.setVisibility(View.GONE);
                        btnOutsideTrip.setVisibility(View.GONE);

                        // A drop-off with a zero coordinate shows the none text, as does an empty
                        // address.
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
                }
            } else {
                // Same bar when no route is known yet, but with the spinner on until directions
                // arrive.
                if (booking != null && booking.getState() != 10) {
                    if (currentTag == MainPresenter.tagWorkingFragment) {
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

    /**
     * Reuses the direction bar as a titled header with a back button.
     */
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

    /**
     * From the detail screen, back returns to home; on other screens the button does nothing here.
     */
    @OnClick(R.id.btn_back)
    public void onClickBack() {
        if (currentTag == MainPresenter.tagDetailFragment) {
            try {
                onResetMainView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null response comes from push code 7, and the booking then keeps its push data. The
     * booking is set to state 5 and its id cached before the push is cleared, the working fragment
     * opens with API state 1, and the state is fetched from the server.
     */
    @Override
    public void onCallAcceptOrderSuccess(AcceptResponse response) throws Exception {

        /* remove display loading */
        onDisplayLoadingUber(false);

        /* reset click for accept order */
        resetClickableButton();

        if (booking != null) {
            booking.setState(5);
            if (response != null) {
                booking.setPhone(response.getPhone());
                booking.setOrderName(response.getName());
                booking.setNote(response.getNote());
            }

            /* update the cached booking id */
            LoginResponse.updateBookingId(this, booking.getBookingId());
        }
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
        // Example: pickup 10.1, 106.5 and drop-off 10.1, 106.8 share a latitude, so they take the
        // clear path, as does any zero drop-off coordinate. booking must not be null.
        if (booking.getDropoffLon() == 0 || booking.getDropoffLat() == 0 ||
                booking.getPickupLon() == booking.getDropoffLon() ||
                booking.getPickupLat() == booking.getDropoffLat()) {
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

    /**
     * Clears the map, recentres unless a route is drawn, then adds the driver marker again.
     */
    private void resetCurrentLocation() {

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
        // All four coordinates must be above zero, and the points may not share a latitude or a
        // longitude; otherwise the cached route and the map are cleared. Type 1 sends flag 1,
        // every other type 0. Example: 10.5, 106.7 to 10.6, 106.9 passes, while any negative
        // coordinate takes the clear path.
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
        // The old route is dropped first, so displayMenuTopWorking shows the spinner until a reply
        // arrives. Zero or shared coordinates simply skip the request, without clearing the map.
        if (mLocation != null) {
            try {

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
        // Callers pass 0 after a state fetch, 1 after an accept, and the create-booking state 2 or
        // 3.
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstant.PASS_DATA_WORKING, new Gson().toJson(booking));
        bundle.putInt(BaseConstant.PASS_API_STATE_WORKING, apiState);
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
                false, BaseConstant.SNACKBAR_ERROR);

        /* remove all */
        hideLoading();
        onResetMainView();
    }

    /**
     * Takes the booking from the response, sets it to state 5 and accepts it at once, saving the
     * response for a restore. A null booking only unlocks buttons.
     */
    @Override
    public void onRequestOrderSuccess(RequestOrderResponse response) throws Exception {
        if (response != null) {
            booking = response.getBooking();
            if (booking != null) {
                booking.setState(5);

                if (driverHasLogin)
                    /* Start API for accept order */
                    ApiManager.callAcceptOrder(this, this, booking.getBookingId(),
                            LoginResponse.getAuthHeader(driverToken));
                else
                    onLoginTokenExpired();

                RequestOrderResponse.saveRequestOrder(response, this);
            }
        }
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
                false, BaseConstant.SNACKBAR_ERROR);

        onResetMainView();

        /* remove loading */
        hideLoading();
    }

    /**
     * Dispatches a route by typeShow: -1 draws the route to pickup and frames it; 0 draws the
     * route after arrival and frames it; 1 previews an outside trip; 2 draws the pickup-to-current
     * route after cash collection; 3 draws the route to a changed drop-off; 4 and 5 redraw after
     * and before arrival without moving the camera; 6 keeps and draws the old pickup path. Type 6
     * is not cached, and type 2 is stored only when a saved fare exists.
     */
    @Override
    public void onGetDirectionsSuccess(DirectionResponse responses, int typeShow) throws Exception {
        Log.v("TEST", "onGetDirectionsSuccess 1 :" + typeShow);

        numbRetryNetwork = 0;
        // The cache is cleared before the null check, so a null reply leaves no saved route.
        DirectionResponse.clearDirectionResponse(this);
        Log.v("TEST", "onGetDirectionsSuccess 2");
        if (responses != null) {
            Log.v("TEST", "onGetDirectionsSuccess 3");
            isDrawPathMode = true;

            if (typeShow != -1) {
                Log.v("TEST", "onGetDirectionsSuccess 4");
                switch (typeShow) {
                    case 0:
                        Log.v("TEST", "onGetDirectionsSuccess 5");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        onDrawDirectionPathAfterConfirmArrived(dataLocation);
                        break;
                    case 1:
                        Log.v("TEST", "onGetDirectionsSuccess 6");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);

                        List<LatLng> latLngList = new ArrayList<>();
                        try {
                            latLngList = PolyUtil.decode((responses.getResult().getRoutes().get(0)).getGeometry());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            MapboxSupport.onDrawRouteMapbox(mapView, latLngList);
                            if (dataLocation != null
                                    && dataLocation.getResult() != null
                                    && dataLocation.getResult().getRoutes() != null
                                    && dataLocation.getResult().getRoutes().size() != 0
                                    && dataLocation.getResult().getRoutes().get(0) != null
                                    && dataLocation.getResult().getRoutes().get(0).getInstructionsData() != null
                                    && dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() != 0) {
                                // In two-way mode 1, the frame starts at the two-way pickup
                                // instead of the current location; it ends at the last instruction
                                // point.
                                if (DriverOrderApp.twoWayDataMode.getTypeDriverMode() == 1) {
                                    MapboxSupport.onAnimateCameraBound(mapView, new LatLng(DriverOrderApp.twoWayDataMode.getPickupLat(), DriverOrderApp.twoWayDataMode.getPickupLon()),
                                            new LatLng(dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLat(), dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLon()), (short) paddingMap);

                                } else {
                                    MapboxSupport.onAnimateCameraBound(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                                            new LatLng(dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLat(), dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLon()), (short) paddingMap);

                                }
                            }
                            onDrawCurrentLocation();
                        }
                        // The search fragment receives the price and distance estimate; the cast
                        // assumes the fragment under that tag is the search fragment.
                        if (currentTag == MainPresenter.tagFindOutsideTripFragment) {
                            CoreFragment f = findCurrentFragmentByTag(currentTag);
                            if (f != null) {
                                ((FindOutsideTripFragment) f).refreshValueEstimate(true, responses.getEstimatePriceTotal(), responses.getDistanceTotal());
                            }
                        }

                        break;
                    case 2:
                        Log.v("TEST", "onGetDirectionsSuccess 7");
                        isDrawingPathDirection = false;
                        CalculateResponse calculateResponse = CalculateResponse.getCalculateResponse(this);
                        if (calculateResponse != null) {
                            dataLocation = responses;
                            DirectionResponse.saveDirectionResponse(responses, this);
                            List<LatLng> latLngListCalculate = new ArrayList<>();
                            try {
                                latLngListCalculate = PolyUtil.decode((responses.getResult().getRoutes().get(0)).getGeometry());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                MapboxSupport.onDrawRouteMapbox(mapView, latLngListCalculate);

                                // The drop-off is where the fare was calculated. Its label prefers
                                // the fare's address and falls back to the last waypoint name.
                                setCustomInfoWindows(this);
                                MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, false, booking.getPickupAddress(), 0);
                                double durationData = 0;
                                String destinationAddress = "";
                                if (dataLocation != null
                                        && dataLocation.getResult() != null
                                        && dataLocation.getResult().getRoutes() != null
                                        && !dataLocation.getResult().getRoutes().isEmpty()) {
                                    durationData = dataLocation.getResult().getRoutes().get(0).getDurationData();

                                    if (dataLocation.getResult().getWaypoints() != null && dataLocation.getResult().getWaypoints().size() > 1) {
                                        destinationAddress = dataLocation.getResult().getWaypoints().get(dataLocation.getResult().getWaypoints().size() - 1).getName();
                                    }
                                }
                                String nameDropOff = "";
                                if (calculateResponse.getDropoff_address() != null && !calculateResponse.getDropoff_address().isEmpty()) {
                                    nameDropOff = calculateResponse.getDropoff_address();
                                } else {
                                    nameDropOff = destinationAddress;
                                }
                                MapboxSupport.addMarkerMapbox(mapView, new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), this, true, nameDropOff, durationData);

                                MapboxSupport.onAnimateCameraBound(mapView, booking.getPickUpLocation(), new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), (short) paddingMap);
                                onDrawCurrentLocation();

                            }
                        }

                        break;
                    case 3:
                        Log.v("TEST", "onGetDirectionsSuccess 8");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        // Drawn only when a saved change and a location exist; the route itself is
                        // saved either way.
                        ChangeDropOffResponse changeDropOffResponse = ChangeDropOffResponse.getChangeDropOffResponse(this);
                        if (changeDropOffResponse != null) {

                            if (mLocation != null) {

                                List<LatLng> latLngListDrop = new ArrayList<>();
                                try {
                                    latLngListDrop = PolyUtil.decode((responses.getResult().getRoutes().get(0)).getGeometry());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    MapboxSupport.onDrawRouteMapbox(mapView, latLngListDrop);

                                    setCustomInfoWindows(this);
                                    MapboxSupport.addMarkerMapbox(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), this, false, "", 0);
                                    double durationData = 0;
                                    String destinationAddress = "";
                                    if (dataLocation != null
                                            && dataLocation.getResult() != null
                                            && dataLocation.getResult().getRoutes() != null
                                            && !dataLocation.getResult().getRoutes().isEmpty()) {
                                        durationData = dataLocation.getResult().getRoutes().get(0).getDurationData();
                                        if (dataLocation.getResult().getWaypoints() != null
                                                && dataLocation.getResult().getWaypoints().size() > 1) {
                                            destinationAddress = dataLocation.getResult().getWaypoints().get(dataLocation.getResult().getWaypoints().size() - 1).getName();
                                        }
                                    }
                                    String nameDropOff = "";
                                    if (changeDropOffResponse.getNewDropOffAddress() != null && !changeDropOffResponse.getNewDropOffAddress().isEmpty()) {
                                        nameDropOff = changeDropOffResponse.getNewDropOffAddress();
                                    } else {
                                        nameDropOff = destinationAddress;
                                    }
                                    MapboxSupport.addMarkerMapbox(mapView, new LatLng(changeDropOffResponse.getNewDropOffLat(), changeDropOffResponse.getNewDropOffLon()), this, true, nameDropOff, durationData);

                                    MapboxSupport.onAnimateCameraBound(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(changeDropOffResponse.getNewDropOffLat(), changeDropOffResponse.getNewDropOffLon()), (short) paddingMap);
                                    onDrawCurrentLocation();
                                }

                            }

                        }
                        break;
                    case 4:
                        Log.v("TEST", "onGetDirectionsSuccess 11");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        onRerouteMapDirectionAfterAccept(dataLocation);

                        break;
                    case 5:
                        Log.v("TEST", "onGetDirectionsSuccess 12");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        onRerouteDirectionBeforeAccept(dataLocation);
                        break;
                    case 6:
                        isDrawingPathDirection = false;
                        dataLocationOld = responses;
                        onRerouteMapDirectionAfterAcceptOldPath(responses);
                        break;
                }
            } else {
                Log.v("TEST", "onGetDirectionsSuccess 9");
                isDrawingPathDirection = false;
                dataLocation = responses;
                DirectionResponse.saveDirectionResponse(responses, this);
                onDrawDirectionPathBeforeConfirmArrived(dataLocation);
            }
        }
        // Any reply, even a null one, turns auto zoom off, so later automatic requests redraw
        // without moving the camera.
        isAutoZooming = false;
        resetClickableButton();
        Log.v("TEST", "onGetDirectionsSuccess 10");
    }

    /**
     * Resets the view, clears the saved login and opens the login screen; trip data is cleared
     * again afterwards and the service is stopped.
     */
    @Override
    public void onLogoutSuccess(CoreResponse response) throws Exception {
        onResetMainView();
        LoginResponse.clearLoginResposne(MainActivity.this);
        try {
            callLoginActivityWithFcmId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetClickableButton();
        clearAllDataWorking();
        hideLoading();
        stopService();
    }

    @Override
    public void onLogoutFailed(String errorCode) throws Exception {
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_logout_fail),
                false, BaseConstant.SNACKBAR_ERROR);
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
                false, BaseConstant.SNACKBAR_ERROR);
        resetClickableButton();
        hideLoading();
    }

    /**
     * Offset in seconds between the device clock and the server clock: device 5000 s and server
     * stamp 4996 give 4, which is later subtracted from push ages. It is saved so onCreate can
     * load it again. The response must contain a location.
     */
    @Override
    public void onGetCurrentGPSSuccess(CurrentGPSResponse response, int state) throws Exception {
        long timestampGPS = response.getLocation().getTimestamp();
        deltaTimeRemain = System.currentTimeMillis() / 1000 - timestampGPS;
        CachedDeltaGPS.saveDeltaGPS(deltaTimeRemain, this);
    }

    /**
     * Bus delivery of a GPS reply, handled on the main thread with the same offset update as
     * onGetCurrentGPSSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void executeGPSSuccess(CurrentGPSResponse response) {
        Log.v("TEST", "executeGPSSuccess");
        if (response != null) {
            try {
                Log.v("TEST", "executeGPSSuccess 2");
                long timestampGPS = response.getLocation().getTimestamp();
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

    /**
     * The history is cached only while the home fragment is showing.
     */
    @Override
    public void onGetHistoryTripTodaySuccess(HistoryTripResponse response, boolean isFromLogin) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagInfoBottomFragment);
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

    /**
     * Drawer entries open their screens with no extras and no result code.
     */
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

    /**
     * Release and catch visitor replies only show a notice and unlock the buttons.
     */
    @Override
    public void onReleaseVisitorSuccess(CoreResponse response) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_snackbar_success), false, BaseConstant.SNACKBAR_SUCCESS);
        resetClickableButton();
    }

    @Override
    public void onReleaseVisitorFail(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_dropoff_outside_failed), false, BaseConstant.SNACKBAR_ERROR);
        resetClickableButton();
    }

    @Override
    public void oncatchVisitorSuccess(CoreResponse response) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_snackbar_success), false, BaseConstant.SNACKBAR_SUCCESS);
        resetClickableButton();
    }

    @Override
    public void oncatchVisitorFail(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer,
                getResources().getString(R.string.txt_dropoff_outside_failed), false, BaseConstant.SNACKBAR_ERROR);
        resetClickableButton();
    }

    @Override
    public void onRefreshDisplayFindingSuggestedPlace(boolean isSuccess) {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagFindOutsideTripFragment);
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            ((FindOutsideTripFragment) fragment).refreshDisplayFindingPlaces(isSuccess);
        }
    }

    /**
     * Acts only on the search screen with a location. It draws markers for the current location
     * and the chosen place, frames both, and requests a preview route of type 1, starting from the
     * two-way pickup in two-way mode 1. The map clear removes the driver marker, which the route
     * reply adds again.
     */
    @Override
    public void onDrawPathAfterChooseSuggestedPlace(double desLat, double desLon, String address) {
        if (currentTag == MainPresenter.tagFindOutsideTripFragment && mLocation != null) {
            try {
                MapboxSupport.callClearMapbox(mapView);
                marker = null;
                MapboxSupport.onAnimateCameraBound(mapView,
                        new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(desLat, desLon),
                        (short) paddingMap);
                setCustomInfoWindows(this);
                MapboxSupport.addMarkerMapbox(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                        this, false, "", 0.0);
                MapboxSupport.addMarkerMapbox(mapView, new LatLng(desLat, desLon), this, true, address, 0.0);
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

    /**
     * Keeps the chosen drop-off in outsideTrip, then creates the booking at once, without the
     * confirm dialog.
     */
    @Override
    public void onClickStartTripOutside(double dropOffLat, double dropOffLon, String address, int isTwoWay) {
        try {
            outsideTrip = new CreateBookingResponse();
            outsideTrip.setSearchAddress(address);
            outsideTrip.setSearchLat(dropOffLat);
            outsideTrip.setSearchLon(dropOffLon);
            KeyboardUtils.hideKeyboard(this, drawer);

            resetClickableButton();
            if (outsideTrip != null) {
                displayMenuTopWorking();
                requestCreateBooking(outsideTrip.getSearchLat(), outsideTrip.getSearchLon(),
                        outsideTrip.getSearchAddress(), isTwoWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the two-way drop-off; a successful reply switches two-way mode off after 1 s.
     */
    @Override
    public void onClickReport2Ways(double dropOffLat, double dropOffLon, String dropoffAddress, String bookingId) {
        if (driverHasLogin) {
            try {
                ReportTwoWayApi.reportTwoWays(this, LoginResponse.getAuthHeader(driverToken), this,
                        bookingId, dropOffLat, dropOffLon, dropoffAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears any earlier trip, then creates a booking from the current location. With no drop-off
     * the create call passes state 2; with one it passes state 3 and the two-way flag. The state
     * comes back in onCreateBookingApiSuccess. Without a location only loading is hidden.
     */
    private void requestCreateBooking(double lat, double lon, String address, int isTwoWay) throws Exception {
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

    /**
     * Leaving the search resets to home, replays any cached push and adds the driver marker again.
     */
    @Override
    public void onClickCancelTripOutside() {
        try {
            isDrawPathMode = false;
            onResetMainView();
            checkDisplayPush();
            onDrawCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached push into message and dispatches it. An exception that escapes the dispatch
     * drops the push and resets the view. Parse errors inside initDisplayBooking are caught there
     * and leave the cache in place.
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

    /**
     * Searches around the current location; results arrive in onSuggestedPlaceApiSuccess.
     */
    @Override
    public void onRequestSearchSuggestedPlaces(String text) {
        if (currentTag == MainPresenter.tagFindOutsideTripFragment && driverHasLogin && mLocation != null) {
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
        if (currentTag == MainPresenter.tagFindOutsideTripFragment) {
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
        }
    }

    @Override
    public void onMissingTwoWay() {
        try {
            KeyboardUtils.hideKeyboard(this, drawer);
            onDisplayLoadingUber(false);
            resetClickableButton();
            CustomizeDialog.displayNotificationDialog(this, drawer,
                    getResources().getString(R.string.message_error_missing_dropoff), false, BaseConstant.SNACKBAR_ERROR);
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuggestedPlaceApiSuccess(SuggestedPlacesResponse response) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagFindOutsideTripFragment);
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            ((FindOutsideTripFragment) fragment).refreshDisplayFindingPlaces(true);
            ((FindOutsideTripFragment) fragment).refreshListSuggestedPlaces(false, response.getLocations(),
                    drawer);
        }
    }

    @Override
    public void onSuggestedPlaceApiFail(String errorCode) throws Exception {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagFindOutsideTripFragment);
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            ((FindOutsideTripFragment) fragment).refreshDisplayFindingPlaces(false);
        }
    }

    /**
     * Sets draw-path mode, so new location updates do not move the camera away from the chosen
     * place.
     */
    @Override
    public void onClickItemCreateBooking(SuggestLocation item) {
        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagFindOutsideTripFragment);
        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
            isDrawPathMode = true;
            ((FindOutsideTripFragment) fragment).setDataAfterChooseSuggestedPlace(item);
        }
        KeyboardUtils.hideKeyboard(this, drawer);
    }

    /**
     * State 2 trips follow the driver with the working menu. Other states keep the search drop-off
     * for the 20 m address match in onRequestCalculateCashSuccess and show the driving menu
     * without directions. In both cases the booking is marked created, arrived and started, its
     * trip id is cached, and the working fragment opens with the same state when a location
     * exists.
     */
    @Override
    public void onCreateBookingApiSuccess(CurrentStateResponse response, int state) throws Exception {
        if (response != null) {
            try {
                clearAllDataWorking();
                dynamicMarginMapview(mapView, paddingMapTopOutside, paddingMapBot);
                CreateBookingResponse data = new CreateBookingResponse();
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
                // isOutsideTrip is true for any state other than 2.
                data.setOutsideTrip(state != 2);
                CreateBookingResponse.saveCreateBookingResponse(data, this);

                btnOutsideTrip.setVisibility(View.GONE);
                CurrentStateResponse.saveCurrentStateResponse(response, this);
                booking = response.getStateData();
                booking.setBookingId(response.getStateData().getTripId());
                isDisplayTwoWay = response.getStateData().getIsTwoWay() == 1;
                isArrived = true;
                isStartTrip = true;
                LoginResponse.updateBookingId(this, response.getStateData().getTripId());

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
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    /**
     * Passes drop-off, distance, time and price to the working fragment; nothing happens without a
     * booking.
     */
    private void updateOrderTrip() {
        if (booking != null) {
            CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
            if (fragment != null && fragment instanceof WorkingFragment) {
                ((WorkingFragment) fragment).updateNewInfoDriving(booking.getDropoffAddress(),
                        booking.getDistance(), booking.getEstimateTime(), booking.getPrice());
            }
        }
    }

    /**
     * The error code itself is shown as the message text.
     */
    @Override
    public void onCreateBookingApiFail(String errorCode) throws Exception {
        resetClickableButton();
        onDisplayLoadingUber(false);
        CustomizeDialog.displayNotificationDialog(this, drawer, errorCode, false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Heading in whole degrees; a negative reading gets whole turns added: -90 becomes 270.
        // Then any value above 360 is reduced by whole turns: 725 becomes 725 - 2*360 = 5, while
        // exactly 360 is kept.
        currentHeading = (int) Math.toDegrees(event.values[0]);
        if (currentHeading < 0)
            currentHeading += (1 - currentHeading / 360) * 360;
        // keep the heading within one full turn
        if(currentHeading > 360)
            currentHeading -= (currentHeading/360) * 360;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Stores the new balance in the login cache, calls refreshToken and redraws the drawer.
     */
    @Override
    public void onGetBalanceInfoApiSuccess(BalanceResponse response) throws Exception {
        if(driverHasLogin) {
            LoginResponse.updateBalance(this, response.getData().getAccount().getBalance());
            refreshToken();
            refreshDataDriverMenuLeft();
        }
    }

    @Override
    public void onGetBalanceInfoApiFail(String errorMessage) throws Exception {

    }

    /**
     * Status 0 puts the display offline; any other value puts it online. The saved flag is true
     * for offline.
     */
    @Override
    public void onISendOfflineModeApiSuccess(SendOfflineResponse response) throws Exception {
        if(response.getStatus() == 0) {
            displayOfflineMode();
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

    /**
     * A saved true means offline. getLastStatusMode reads the flag with false, meaning online, as
     * the default.
     */
    private void saveLastStatusMode(boolean status){
        SharedPreferences pref = getSharedPreferences("REF_STATUS_DRIVER_MODE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KEY_STATUS_DRIVER_MODE", status);
        editor.apply();
    }

    /**
     * The mode is sent only when logged in; the drawer closes and loading is hidden in every case.
     */
    @Override
    public void onChangeModeUser(boolean newMode) {
        if(driverHasLogin)
            sendOfflineModeApi(newMode);
        closeMenuLeft();
        hideLoading();
    }

    /**
     * true is sent as 1 and false as 0.
     */
    private void sendOfflineModeApi(boolean newMode) {
        try {
            SendOfflineModeApi.sendOfflineMode(this, LoginResponse.getAuthHeader(driverToken), this, ((newMode)?1:0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure and busy replies show the message and put the display back to online.
     */
    @Override
    public void onISendOfflineModeApiFailed(String errorMessage) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
        displayOnlineMode();
    }

    @Override
    public void onSendOfflineModeApiDriverIsBusy(String errorMessage) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
        displayOnlineMode();
    }

    @Override
    public void onSendOfflineModeApiCarIsBusy(String errorMessage) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
        displayOnlineMode();
    }

    public boolean getLastStatusMode(){
        SharedPreferences pref = getSharedPreferences("REF_STATUS_DRIVER_MODE", MODE_PRIVATE);
        return pref.getBoolean("KEY_STATUS_DRIVER_MODE", false);
    }

    /**
     * Keeps the map, draws the marker and centres on the current location if one exists, then
     * installs the tap handler that shows or hides the working fragment's bottom menu.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.v("TEST", "onMapReady");
        mapView = googleMap;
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
                // Taps act only on the working screen, after the trip has started and with the
                // booking past state 5. Each tap flips isHideLayoutBottom and sets margins: the
                // top margin is paddingMapTop only when a route exists and the direction bar
                // shows, and the bottom margin follows the menu. Created bookings that are not
                // outside trips get a top margin of 0.
                CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
                if (fragment != null && fragment instanceof WorkingFragment
                        && booking != null && booking.getState() > 5 && isStartTrip) {
                    if(!CreateBookingResponse.isCreateBooking(MainActivity.this)) {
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
        // Two-way mode is switched off 1 s after the success notice.
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.message_report_two_way_success), false, BaseConstant.SNACKBAR_SUCCESS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout2WaysMode(2, null);
            }
        }, 1000);
    }

    @Override
    public void onReportTwoWayApiFail(String errorMessage) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, errorMessage, false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

    /**
     * Stores the instructions on the booking and decodes the route. The finally block redraws even
     * when decoding failed, with an empty line and no framing. Framing uses the first and last
     * decoded points.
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
            MapboxSupport.callClearMapbox(mapView);
            marker = null;
            displayMarkerAfterConfirmArrived();
            MapboxSupport.onDrawRouteMapbox(mapView, currentPoints);
            if(currentPoints != null && currentPoints.size() != 0) {
                MapboxSupport.onAnimateCameraBound(mapView, new LatLng(currentPoints.get(0).latitude, currentPoints.get(0).longitude),
                        new LatLng(currentPoints.get(currentPoints.size() - 1).latitude, currentPoints.get(currentPoints.size() - 1).longitude), (short) paddingMap);
            }
            onDrawCurrentLocation();
        }
    }

    /**
     * Same redraw without framing, used for automatic refreshes after arrival.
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
     * Skipped when a created booking is not an outside trip. Otherwise the pickup-to-current route
     * is drawn as the old path, without clearing the map.
     */
    private void onRerouteMapDirectionAfterAcceptOldPath(DirectionResponse responses) throws Exception {
        Log.v("TEST", "onRerouteMapDirectionAfterAcceptOldPath");
        boolean isPreventDrawOldPath = false;
        if(CreateBookingResponse.getCreateBookingResponse(this) != null
                && !CreateBookingResponse.getCreateBookingResponse(this).isOutsideTrip())
            isPreventDrawOldPath = true;
        if(!isPreventDrawOldPath) {
            List<LatLng> currentPoints = new ArrayList<>();
            try {
                currentPoints = PolyUtil.decode(responses.getResult().getRoutes().get(0).getGeometry());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                MapboxSupport.onDrawOldPathRouteMapbox(mapView, currentPoints);
            }
        }
    }

    /**
     * Route to pickup, drawn from a cleared map and framed on its two ends.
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
     * Same as onDrawDirectionPathBeforeConfirmArrived but without moving the camera.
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

    //display marker phát trên map
    private void displayMarkerAfterConfirmArrived() {
        // Adds the pickup marker first, then the drop-off. A saved fare's end point and address
        // are used when present; otherwise the booking's drop-off, labelled with its address or
        // the last waypoint name. The route duration is passed with the drop-off marker.
        if(booking != null){
            // add location pick up driver
            setCustomInfoWindows(this);
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, false, booking.getPickupAddress(), 0);
            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
                MapboxSupport.onAnimateCameraBound(mapView,
                        booking.getPickUpLocation(), new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), (short) paddingMap);
            }else {
                MapboxSupport.addMarkerMapbox(mapView, booking.getDropOffLocation(), this, true, booking.getDropoffAddress() != null && !booking.getDropoffAddress().isEmpty() ?  booking.getDropoffAddress() : dropOffAddressResponse, minute);
                MapboxSupport.onAnimateCameraBound(mapView,
                        booking.getPickUpLocation(), booking.getDropOffLocation(), (short) paddingMap);
            }

        }
        try {
            onDrawCurrentLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same markers as displayMarkerAfterConfirmArrived, without framing.
     */
    private void displayMarkerAfterConfirmArrivedWithoutZooming(){
        if(booking != null){
            // add location pick up driver
            setCustomInfoWindows(this);
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, false, booking.getPickupAddress(), 0);
            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
     * Before arrival the markers are the current location and the pickup. The pickup label falls
     * back to the name of the waypoint at index 1, not the last one.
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
                    dropOffAddressResponse = dataLocation.getResult().getWaypoints().get(1).getName();
                }
            }
            // add passenger state clicked accept and at place pick up(don't confirm arrived)
            MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, true, booking.getPickupAddress() != null && !booking.getPickupAddress().isEmpty() ?  booking.getPickupAddress() : dropOffAddressResponse, minute);
            // find the working fragment
            CoreFragment coreFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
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
            CoreFragment coreFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
            if(dataLocation != null && dataLocation.getResult() != null &&
                    dataLocation.getResult().getRoutes() != null && !dataLocation.getResult().getRoutes().isEmpty() &&
                    coreFragment != null && coreFragment instanceof WorkingFragment){
                ((WorkingFragment)coreFragment).displayInfoDriving(dataLocation.getResult().getRoutes().get(0).getDistanceData(), dataLocation.getResult().getRoutes().get(0).getDurationData());
            }
        }
        onDrawCurrentLocation();
    }

    /**
     * A failed request drops the route so the menu shows the spinner; the cached route is left as
     * it was.
     */
    @Override
    public void onGetDirectionsFailed(String errorCode, int state) throws Exception {
        dataLocation = null;
    }

    //HUỴ booking
    @Override
    public void onCancelOrderSuccess(CoreResponse coreResponse) throws Exception {
        // Cancelling a pending order ends in the home view whether it succeeds or fails; a failure
        // also shows a notice.
        resetClickableButton();
        onResetMainView();
        hideLoading();
    }

    // cancel booking failed
    @Override
    public void onCancelOrderFailed(String errorCode) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_cancel_failed), false, BaseConstant.SNACKBAR_ERROR);
        onResetMainView();
        hideLoading();
    }

    //kích hoạt nút "confirmarr"
    @Override
    public void onConfirmOrderSuccess(ArrivedResponse response) throws Exception {
        // Arrival is confirmed: the fragment moves to the trip step, the old route is dropped, the
        // booking is set to state 6, and a pickup-to-drop-off route is requested. Restores also
        // call this with a null response.
        isArrived = true;
        try{
            CoreFragment coreFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
            if (coreFragment != null && coreFragment instanceof WorkingFragment){
                if(response != null && response.getPhoneArrived() != null){
                    ((WorkingFragment)coreFragment).updatePhoneAfterArrived(response.getPhoneArrived());
                }
                ((WorkingFragment)coreFragment).onMoveToTripState();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        DirectionResponse.clearDirectionResponse(this);
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
        if(booking != null){
            booking.setState(6);
        }
        callRequestGetDirection(0);
        resetPaddingMapView();
        isAutoZooming = true;
    }

    /**
     * Uses a top margin only when a route exists and the direction bar shows, and never for
     * created bookings that are not outside trips. The bottom margin for the menu is kept in every
     * branch.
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
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_confirm_arrived_failed), false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

    /**
     * Restores and create-booking flows also call this with null; the price is updated only when a
     * real response arrives. The booking is set to state 6 and the fragment moves to driving.
     */
    @Override
    public void onStarTripSuccess(StartTripResponse response) throws Exception {
       //after click startrip
        isStartTrip = true;
        if(response != null){
            RequestOrderResponse.updatePriceRequestOrder(MainActivity.this, response.getPrice());
        }
        if(booking != null){
            booking.setState(6);
        }
        try{
            CoreFragment coreFragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
            if (coreFragment != null && coreFragment instanceof WorkingFragment){
                ((WorkingFragment)coreFragment).onMoveToDrivingState();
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
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_start_trip_failed), false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

   //update giá lên view
    @Override
    public void onRequestCalculateCashSuccess(CalculateResponse response) throws Exception {
        // Applies only on the working screen with a booking. The fare's end point is set to the
        // current location and saved, and the cash-collection screen then opens.
        if(MainActivity.currentTag == MainPresenter.tagWorkingFragment && response != null && booking != null){
            booking.setCalculateResponse(response);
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
                    // Example: 15 m from the searched point labels the drop-off with the searched
                    // address, while 25 m keeps the server's address.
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
        numbRetryNetwork = 0;
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    @Override
    public void onRequestCalculateCashFailed(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, drawer, errorCode, false, BaseConstant.SNACKBAR_ERROR);
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
    }

    /**
     * Opens the rating screen and removes the map margins; onActivityResult also calls it with
     * null after cash collection.
     */
    @Override
    public void onCompleteTripSuccess(CoreResponse coreResponse) throws Exception {
        callRatingUser();
        onDisplayLoadingUber(false);
        resetClickableButton();
        hideLoading();
        dynamicMarginMapview(mapView, 0, 0);
    }

    @Override
    public void onCompleteTripFailed(String errorCode) throws Exception {
        onDisplayLoadingUber(false);
        resetClickableButton();
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_complete_trip_failed), false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
    }

    /**
     * Updates the clock offset from the server time, where milliseconds divided by 1000 give
     * seconds. It saves the state, rebuilds the booking and flags from it, and opens the working
     * fragment with state 0. A response without state data resets to home; a null response only
     * unlocks buttons.
     */
    @Override
    public void onGetCurrentStateSuccess(CurrentStateResponse currentStateResponse) throws Exception {
        if(currentStateResponse != null) {
            if(currentStateResponse.getStateData() != null) {
                long systemTimestamp = currentStateResponse.getStateData().getSystemTimestamp();
                deltaTimeRemain = (System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1)) - systemTimestamp;
                CachedDeltaGPS.saveDeltaGPS(deltaTimeRemain, this);
                isDisplayTwoWay = currentStateResponse.getStateData().getIsTwoWay() == 1;
                displayLoadingRestore();
                CurrentStateResponse.saveCurrentStateResponse(currentStateResponse, this);
                booking = currentStateResponse.getStateData();
                booking.setState(currentStateResponse.getStateData().getState());
                booking.setBookingId(currentStateResponse.getStateData().getTripId());
                updateOrderTrip();
                isArrived = currentStateResponse.getStateData().isArrived();
                isStartTrip = currentStateResponse.getStateData().isTripStarted();
                moveWorkingFragmentWithState(0);
            }else{
                onResetMainView();
            }
        }
        resetClickableButton();
    }

    /**
     * Sets the top and bottom margins of the map fragment's view. Nothing happens before
     * onMapReady, since the map argument is checked.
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

    /**
     * Rebuilds the screen from the saved route and the server state. State 5 replays arrival for
     * arrived trips; for others the arrived check runs; a route to pickup follows after 500 ms.
     * State 6 replays the trip step by created-booking kind, then routes to drop-off after 500 ms
     * and draws the old pickup path after 700 ms. States 7, 13 and 14 reuse a saved fare after 1 s
     * or request one. Other states reset to home.
     */
    private void onRestoreFragmentWorking(final Booking booking, CurrentStateResponse currentState) throws Exception {
        if (booking != null) {
            resetCurrentLocation();
            dataLocation = DirectionResponse.getDirectionResponse(this);
            isDrawingPathDirection = false;
            switch (currentState.getStateData().getState()) {
                case 5:
                    isStartTrip = false;
                    try {
                        if (currentState.getStateData().isArrived()) {
                            isArrived = true;
                            onConfirmOrderSuccess(null);
                        } else {
                            CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagWorkingFragment);
                            if (fragment != null && fragment instanceof WorkingFragment) {
                                ((WorkingFragment) fragment).testConfirmArrived();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isAutoZooming = true;
                    // The delayed requests read mLocation when they run, so a location must exist
                    // by then.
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
                    // Runs after the 500 ms request, so the old path is drawn over the route to
                    // drop-off.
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
                // These states go to cash collection with the saved fare, or ask for a fare at the
                // current location when none is saved.
                case 7:
                case 13:
                case 14:
                    handler.postDelayed(new Runnable() {
                        // Do something after 1000ms
                        @Override
                        public void run() {
                            try {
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
            isLoadWorkingSuccess = true;
        } else {
            onResetMainView();
        }
    }

    /**
     * Past state 5 and arrived, it routes to the drop-off with type 0 or 4 depending on
     * isAutoZooming, and also requests the old pickup path. Otherwise it routes to pickup with
     * type -1 or 5.
     */
    private void onCallRequestGetDirectionAuto() {
        if (mLocation != null && booking != null) {
            Log.v("TEST", "onCallRequestGetDirectionAuto ");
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
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_restore_data_error), false, BaseConstant.SNACKBAR_ERROR);
        hideLoading();
        hideLoadingRestore();
    }

    /**
     * No trip exists on the server: the home view is shown and two-way mode is reset to type 0.
     */
    @Override
    public void onGetCurrentState404() throws Exception {
        resetClickableButton();
        onResetMainView();
        hideLoading();
        hideLoadingRestore();
        refreshLayout2WaysMode(0, null);
    }

    @Override
    public void onGetCurrentNeedRetry() throws Exception {
        displayLoadingRestore();
        onCallGetCurrentState();
    }

    @Override
    public void onEnable2WayMode(CurrentStateResponse data) throws Exception {
        refreshLayout2WaysMode(1, data);
    }

    @Override
    public void onDisable2WayMode(CurrentStateResponse data) throws Exception {
        refreshLayout2WaysMode(2, null);
    }

    /**
     * Type 1 keeps the trip's pickup so later routes can start from it, and relabels the button.
     * Type 2 hides the button. Types 1 and 2 also reset the view.
     */
    private void refreshLayout2WaysMode(int typeDriverMode, CurrentStateResponse data) {
        DriverOrderApp.twoWayDataMode.setTypeDriverMode(typeDriverMode);
        switch (typeDriverMode) {
            case 0:
                // A new TwoWayData replaces the object whose type was just set, so
                // displayButtonStartTripOutside reads the new object's type.
                DriverOrderApp.twoWayDataMode = new TwoWayData();
                imgOutsideTrip.setVisibility(RelativeLayout.VISIBLE);
                imgDoneOutsideTrip.setVisibility(RelativeLayout.VISIBLE);
                txtOutsideTrip.setText(getResources().getString(R.string.txt_pickup_user_outside));
                displayButtonStartTripOutside();
                break;
            case 1:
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
        LoginResponse.updateBookingId(this, null);
        resetClickableButton();
        hideLoading();
        onResetMainView();
    }

    @Override
    public void onRatingFailed(String message) throws Exception {
        onDisplayLoadingUber(false);
        CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.txt_rating_failed), false, BaseConstant.SNACKBAR_ERROR);
        resetClickableButton();
        hideLoading();
    }

    /**
     * Returns true only when fine location is granted. Otherwise it asks for the permission, first
     * showing an explanation dialog when the system suggests one, and returns false; the answer
     * arrives under MY_PERMISSIONS_REQUEST_LOCATION.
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
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Installs map-wide listeners, so each call replaces the previous ones. Tapping a titled info
     * window reopens search on the search screen, or opens change drop-off on the working screen
     * once the trip is past state 5 and arrived.
     */
    public void setCustomInfoWindows(Context context) {
        if (mapView != null) {

            mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(@NonNull Marker marker) {
                    if (marker.getTitle() != null) {
                        CoreFragment fragment = findCurrentFragmentByTag(MainPresenter.tagFindOutsideTripFragment);
                        if (fragment != null && fragment instanceof FindOutsideTripFragment) {
                            ((FindOutsideTripFragment) fragment).displaySearchLayout();
                            KeyboardUtils.displayKeyboard(MainActivity.this);
                        }
                        if (currentTag == MainPresenter.tagWorkingFragment) {
                            try {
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
            // Builds the window from scratch each time: a time box from a numeric snippet, then
            // the title up to its first comma.
            mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                @Nullable
                public View getInfoWindow(@NonNull Marker marker) {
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
                        if (time != 0) {
                            TextView txtEstimate = new TextView(MainActivity.this);
                            txtEstimate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // snippet holds the duration in seconds
                            int estimate = 0;
                            try {
                                estimate = (int) Double.parseDouble(marker.getSnippet());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (estimate > 0) {
                                // Seconds are rounded up to minutes: 125 s gives 2 + 1 = 3. Above
                                // 1440 minutes whole days are shown and above 60 whole hours, both
                                // by integer division, so 3000 gives 2 days and 90 gives 1 hour.
                                // Values from 2 to 60 show minutes, and 1 shows 1 minute.
                                estimate = estimate / 60 + (estimate % 60 == 0 ? 0 : 1);
                                if (estimate > 1440) {
                                    txtEstimate.setText(BaseConstant.df.format(estimate / 1440) + " " + getResources().getString(R.string.str_day));
                                } else if (estimate > 60) {
                                    txtEstimate.setText(BaseConstant.df.format(estimate / 60) + " " + getResources().getString(R.string.str_hour));
                                } else if (estimate > 1) {
                                    txtEstimate.setText(BaseConstant.df.format(estimate) + " " + getResources().getString(R.string.str_minute));
                                } else {
                                    txtEstimate.setText("1 " + getResources().getString(R.string.str_minute));
                                }
                            }
                            // Tablets take the size from the dimension resource, its pixels turned
                            // into the sp that setTextSize takes, while phones use a fixed 13.
                            txtEstimate.setTextSize(isTablet ? getResources().getDimension(R.dimen._13sdp) / getResources().getDisplayMetrics().scaledDensity : 13);
                            txtEstimate.setBackgroundColor(getResources().getColor(R.color.color_main_button));
                            txtEstimate.setTextColor(Color.WHITE);
                            txtEstimate.setPadding(10, 10, 10, 10);
                            parent.setOrientation(LinearLayout.HORIZONTAL);
                            txtEstimate.setMaxLines(1);
                            parent.addView(txtEstimate);
                        }
                    }
                    if (marker.getTitle() != null) {
                        TextView txtAddress = new TextView(MainActivity.this);
                        txtAddress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Example: a title "A, B" shows "A"; an empty title shows the no-address
                        // text.
                        String[] split = marker.getTitle().split(",");
                        txtAddress.setText(!marker.getTitle().isEmpty() ? split[0] : getResources().getString(R.string.str_no_add));
                        txtAddress.setTextSize(isTablet ? getResources().getDimension(R.dimen._13sdp) / getResources().getDisplayMetrics().scaledDensity : 13);
                        txtAddress.setTextColor(Color.BLACK);
                        txtAddress.setBackgroundColor(Color.WHITE);
                        txtAddress.setPadding(10, 10, 10, 10);
                        parent.setOrientation(LinearLayout.HORIZONTAL);
                        txtAddress.setMaxLines(1);
                        parent.addView(txtAddress);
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
     * Fills the placeholders by text replacement. Lat 10.5, lon 106.7 and heading 90 give "
     * getCurrentGPS?lat=10.5&lon=106.7&heading=90.0&token=" followed by the token, keeping the
     * leading space; a null token becomes the text null.
     */
    public String defineGPSApiParam(double lat, double lon, double heading, String token) {
        String gpsParam = " getCurrentGPS?lat=xlat&lon=xlon&heading=xhead&token=xtoken";
        gpsParam = gpsParam.replace("xlat", String.valueOf(lat));
        gpsParam = gpsParam.replace("xlon", String.valueOf(lon));
        gpsParam = gpsParam.replace("xhead", String.valueOf(heading));
        gpsParam = gpsParam.replace("xtoken", String.valueOf(token));
        return gpsParam;
    }

    /**
     * Interpolates linearly between two positions for an animation. latLng holds the last computed
     * value.
     */
    public static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        private LatLng latLng = null;

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // Each axis moves by its own share: fraction 0.25 from 10, 100 to 14, 104 gives 11,
            // 101. Latitude and longitude are interpolated separately, with no wrapping.
            double lat = (endValue.latitude - startValue.latitude) * fraction + startValue.latitude;
            double lon = (endValue.longitude - startValue.longitude) * fraction + startValue.longitude;
            latLng = new LatLng(lat, lon);
            return latLng;
        }
    }
}
