/*
 * Collects a username, password and car number, validates them, and sends a login request only
 * once both a location and an FCM registration id are known. On success it saves the response and
 * a clock offset and opens MainActivity. Form values are mirrored into the static
 * MainActivity.cachedLoginState by text watchers and read back in onStart and onResume, and the
 * last username is also kept in shared preferences. The location can come from the launch bundle,
 * from MainActivity.lastLocation on every resume, or from an EventBus Location event, while the
 * FCM id comes only from the bundle. The login button and forgot-password link are disabled while
 * an attempt is pending, and displayFailApi re-enables them.
 */
package dorrador.com.driver_order.modules.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.yinglan.keyboard.HideUtil;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreSharePreference;
import dorrador.com.driver_order.modules.forgot_pwd.ForgotPasswordActivity;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.modules.models.CachedLoginState;
import dorrador.com.driver_order.modules.models.api_response.CachedDeltaGPS;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CoreActivity implements ApiManager.ILoginResponse, CustomizeDialog.CustomizeDialogListener {

    @BindView(R.id.edt_username)
    EditText edtUsername;

    @BindView(R.id.edt_password)
    EditText edtPassword;

    @BindView(R.id.edt_car_number)
    EditText edtCarNumber;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.txtForgotPwd)
    CustomizeTextView txtForgotPwd;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * oldPhone is the username last saved to preferences. forceLogout is a message taken from the
     * launch bundle. regiFcmId must be non-null for checkValidate to send any request.
     */
    private String oldPhone, forceLogout, regiFcmId;

    /**
     * The bus is registered in onCreate and unregistered in onDestroy, so onGetLocation can
     * receive events even while the activity is paused.
     */
    private EventBus bus = EventBus.getDefault();

    /**
     * The location stays null until one arrives, and checkValidate stops at its first check while
     * it is null.
     */
    private Location mLocation;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @OnClick(R.id.txtForgotPwd)
    public void onClickForgotPwd() {
        startAnotherActivity(ForgotPasswordActivity.class, null, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        // The same constant serves as both the preference name and the key. When a username was
        // saved, it pre-fills the field and is stored in the shared cached state, which is created
        // if absent so that the restores in onStart and onResume show it.
        oldPhone = CoreSharePreference.getCachedDataObject(BaseConstant.PASS_HISTORY_PHONE_DRIVER, BaseConstant.PASS_HISTORY_PHONE_DRIVER, this);
        if (oldPhone != null) {
            edtUsername.setText(oldPhone);
            if (MainActivity.cachedLoginState != null) {
                MainActivity.cachedLoginState.setOldUsername(oldPhone);
            } else {
                MainActivity.cachedLoginState = new CachedLoginState();
                MainActivity.cachedLoginState.setOldUsername(oldPhone);
            }
        }

        stopService();
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // As in the legal screen, one receiver is registered under both actions and is removed in
        // onPause. Failures are logged to Crashlytics.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                // register new push message receiver
                // by doing this, the activity will be notified each time a new message arrives
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        // On every resume, a Location with an empty provider name is built from MainActivity's
        // last coordinates, replacing any location taken from the bundle or from EventBus.
        if (MainActivity.lastLocation != null) {
            mLocation = new Location("");
            mLocation.setLatitude(MainActivity.lastLocation.getLastLat());
            mLocation.setLongitude(MainActivity.lastLocation.getLastLon());
        }

        // Because the text watchers keep the cache in step with the fields, this normally writes
        // back the same text the fields already hold.
        if (MainActivity.cachedLoginState != null) {
            edtUsername.setText(MainActivity.cachedLoginState.getOldUsername());
            edtPassword.setText(MainActivity.cachedLoginState.getEdtPassword());
            edtCarNumber.setText(MainActivity.cachedLoginState.getEdtCarNumber());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin() {
        // The indicator and the disabled controls block a second tap. Each rejecting branch of
        // checkValidate resets them through displayFailApi, and the API callbacks reset them once
        // the request ends.
        displayLoading();
        btnLogin.setEnabled(false);
        txtForgotPwd.setEnabled(false);
        try {
            checkValidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: location, username, password,
     * then car number. Each failure shows its own error and resets the form. For example, a filled
     * username with an empty password shows the missing-password message and never reaches the
     * car-number check.
     */
    private void checkValidate() throws Exception {
        if (mLocation == null) {
            CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.str_error_cannot_get_location), true, BaseConstant.SNACKBAR_ERROR);
            displayFailApi();
        } else if (edtUsername.getText().toString().isEmpty()) {
            CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.txt_missing_username_email), true, BaseConstant.SNACKBAR_ERROR);
            displayFailApi();
        }
        else if (edtPassword.getText().toString().isEmpty()) {
            CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.txt_missing_password), false, BaseConstant.SNACKBAR_ERROR);
            displayFailApi();
        }
        else if (edtCarNumber.getText().toString().isEmpty()) {
            CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.txt_missing_carnumb), false, BaseConstant.SNACKBAR_ERROR);
            displayFailApi();
        }
        else if (!edtUsername.getText().toString().isEmpty() && !edtPassword.getText().toString().isEmpty()) {
            // The username is written to preferences before the request is sent, so it is
            // remembered even if the login then fails.
            CoreSharePreference.cacheDataString(edtUsername.getText().toString(),
                    BaseConstant.PASS_HISTORY_PHONE_DRIVER,
                    BaseConstant.PASS_HISTORY_PHONE_DRIVER, this);
            // No request is sent without an FCM id; the form is reset instead.
            if (regiFcmId != null && mLocation != null) {
                ApiManager.login(this,
                        validPhone(edtUsername.getText().toString()),
                        edtPassword.getText().toString(),
                        regiFcmId, null,
                        edtCarNumber.getText().toString(),
                        this, mLocation.getLatitude(), mLocation.getLongitude());
            } else {
                displayFailApi();
            }

        } else {
            displayFailApi();
        }
    }

    @Override
    protected void initData() throws Exception {
        // The indicator shown here is hidden only when an EventBus location arrives, when a login
        // attempt ends in displayFailApi, or on login success.
        Bundle bundle = getBundle();
        displayLoading();
        if (bundle != null) {
            regiFcmId = bundle.getString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, null);
            forceLogout = bundle.getString(BaseConstant.PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY, null);
            String dataLocation = bundle.getString(BaseConstant.PASS_KEY_LOCATION_LOGIN, null);
            if (dataLocation != null) {
                // The bundle carries the location as Gson JSON, which is turned back into a
                // Location object here.
                mLocation = new Gson().fromJson(dataLocation, Location.class);
            }
            if (forceLogout != null) {
                // The force-logout text from the bundle is shown as an error message while the
                // form is being set up.
                CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, forceLogout, false, BaseConstant.SNACKBAR_ERROR);
                forceLogout = null;
            }
        }

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals(BaseConstant.REGISTRATION_COMPLETE)) {
                    // fcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic(BaseConstant.TOPIC_GLOBAL);

                } else if (intent.getAction().equals(BaseConstant.PUSH_NOTIFICATION)) {
                    // The payload must be JSON with a data object holding an integer push_code.
                    // Only code 6 shows the localized force-logout message, and every other code
                    // is ignored. Malformed JSON or a missing key throws JSONException, which is
                    // printed and otherwise ignored.
                    String message = intent.getStringExtra("payload");
                    Log.v("TEST", "message fcm: " + message);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(message);
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            int push_code = data.getInt("push_code");
                            switch (push_code) {
                                // forced logout
                                case 6: {
                                    // This removes the extra from the activity's own launch
                                    // intent, not from the received broadcast. It is removed again
                                    // after parsing, whether or not parsing succeeded.
                                    getIntent().removeExtra("payload");
                                    try {
                                        CustomizeDialog.displayNotificationDialog(LoginActivity.this, coordinatorLayout,
                                                getResources().getString(R.string.txt_force_log_out), false, BaseConstant.SNACKBAR_ERROR);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getIntent().removeExtra("payload");

                }
            }
        };
    }

    @Override
    protected void onStart() {
        // The fields are restored from the cached state before the base onStart runs, and onResume
        // repeats the same restore.
        if (MainActivity.cachedLoginState != null) {
            edtUsername.setText(MainActivity.cachedLoginState.getOldUsername());
            edtPassword.setText(MainActivity.cachedLoginState.getEdtPassword());
            edtCarNumber.setText(MainActivity.cachedLoginState.getEdtCarNumber());
        }
        super.onStart();
    }

    @Override
    protected void refreshLayout() throws Exception {
        // The text watchers are attached only when a typeface is available, so copying the form
        // into the cached state depends on getTypeface returning non-null.
        if (getTypeface() != null) {
            edtUsername.setTypeface(getTypeface());
            edtPassword.setTypeface(getTypeface());
            edtCarNumber.setTypeface(getTypeface());
            btnLogin.setTypeface(getTypeface());
            // keep the typed values in the cached login state
            edtUsername.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change writes the field's whole current text into the static cached
                    // state, which is where onStart and onResume read it back from.
                    MainActivity.cachedLoginState.setOldUsername(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MainActivity.cachedLoginState.setEdtPassword(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edtCarNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MainActivity.cachedLoginState.setEdtCarNumber(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    protected void initPresenter() throws Exception {

    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout main, LinearLayout other) throws Exception {

    }

    @Override
    public void onNetworkError(String error) throws Exception {
        // Only network failures and login failures show a message. The parse-error, crash,
        // server-error and token-expired callbacks just reset the form.
        CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.txt_network_error), false, BaseConstant.SNACKBAR_ERROR);
        displayFailApi();
    }

    @Override
    public void onParseDataError(String error, byte typeDialogError) throws Exception {
        displayFailApi();
    }

    @Override
    public void onHangOnCrashBug(String error) throws Exception {
        displayFailApi();
    }

    @Override
    public void onNetworkSuccess(Object passData) throws Exception {
        displayFailApi();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object passData) throws Exception {

    }

    @Override
    public void onDataServerError(String error) throws Exception {
        displayFailApi();
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        displayFailApi();
    }

    @Override
    public void onClickOk(byte type) throws Exception {

    }

    @Override
    public void onVerifyPhone(String code, DialogInterface dialog) throws Exception {

    }

    @Override
    public void onClickCancel(byte type) throws Exception {

    }

    @Override
    public void onLoadFragmentSuccess(int currentState) throws Exception {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onClickCollectCashFromDirection() throws Exception {

    }

    @Override
    public void onClickChooseCamera() throws Exception {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    @Override
    public void onClickChooseLibrary() throws Exception {

    }

    @Override
    public void onLoginTokenExpired() throws Exception {
        displayFailApi();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) throws Exception {
        // For a null response, onNetworkError runs next, which shows the network-error message and
        // re-enables the form.
        CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.txt_snackbar_success), false, BaseConstant.SNACKBAR_SUCCESS);
        if (response != null) {
            LoginResponse.saveLoginReponse(response, this);
            hideLoading();
            // The controls stay disabled because this screen is about to be replaced by
            // MainActivity.
            btnLogin.setEnabled(false);
            txtForgotPwd.setEnabled(false);
            long timestampGPS = response.getTimestamp();
            // The offset is device time in seconds minus the response timestamp, which the code
            // treats as seconds. For example, a device at 1000100 and a timestamp of 1000000 give
            // 100, which is saved through CachedDeltaGPS.
            long deltaTimeRemain = System.currentTimeMillis() / 1000 - timestampGPS;
            CachedDeltaGPS.saveDeltaGPS(deltaTimeRemain, this);
            startAnotherActivity(MainActivity.class, null, true, null);
        } else {
            onNetworkError(null);
        }
    }

    @Override
    public void onLoginFailed(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, coordinatorLayout, getResources().getString(R.string.txt_login_failed), false, BaseConstant.SNACKBAR_ERROR);
        displayFailApi();
    }

    /**
     * This is the shared reset after any rejected or failed attempt: it hides the indicator,
     * re-enables both controls and hides the soft keyboard, so the user can try again.
     */
    private void displayFailApi() {
        hideLoading();
        btnLogin.setEnabled(true);
        txtForgotPwd.setEnabled(true);
        hideAllKeyboard();
    }

    private void hideAllKeyboard() {
        HideUtil.hideSoftKeyboard(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLocation(Location location) {
        Log.v("TEST", "onGetLocation");
        mLocation = location;
        hideLoading();
    }
}
