/*
 * Base activity whose subclasses supply the layout and init steps. onCreate inflates
 * getLayoutResId, binds views with ButterKnife, loads the cached login into the driver fields,
 * keeps the intent extras and loads a font. It then calls initPresenter and initData, and finally
 * stops LocationPullService. onResume reloads the login data and onStart calls refreshLayout, so
 * subclasses see fresh values each time the screen returns. Helpers cover navigation, fragment
 * transactions, two self-closing loading dialogs, phone formatting, and checks on running services
 * and tasks; onDestroy tears down the dialogs and the delayed tasks on the shared handler.
 */
package dorrador.com.driver_order.modules.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.velnero.nonet.Monitor;
import com.velnero.nonet.NoNet;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.services.LocationPullService;

public abstract class CoreActivity extends AppCompatActivity {
    public Typeface typeface;
    private Bundle bundle;
    /**
     * Filled by refreshToken from the cached login; they keep their earlier values when no user is
     * logged in or nothing is cached.
     */
    public boolean driverHasLogin;
    public String driverToken;
    public String driverAvatar;
    public String driverCarnumber;
    public String driverName;
    public String driverPhone;
    public double balance;
    /**
     * Flag read and set by subclasses through isClick and setClick; the connection monitor in
     * checkInternet clears it on each event.
     */
    private boolean isClick;
    /**
     * Runs the delayed dialog dismissals; onDestroy removes all of its pending tasks.
     */
    public WeakHandler handler = new WeakHandler();
    /**
     * Two independent dialogs: progress serves displayLoading and hideLoading, progressRestore
     * serves the Restore pair.
     */
    private ProgressDialog progress;
    private ProgressDialog progressRestore;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    //================================================================================
    // LIFE CYCLE
    //================================================================================

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens; a failure is only printed, so
        // the start itself goes on.
        try {
            refreshLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @LayoutRes
    public abstract int getLayoutResId();

    protected abstract void initPresenter() throws Exception;

    protected abstract void refreshLayout() throws Exception;

    protected abstract void initData() throws Exception;

    protected abstract void initMenuTop(LinearLayout leftBtn, LinearLayout rightBtn) throws Exception;

    protected abstract void testDefaultValue() throws Exception;

    public void refreshToken() {
        // When not logged in, or when the cache returns null, the fields keep their earlier
        // values; resetToken clears only the login flag and the token.
        this.driverHasLogin = LoginResponse.isLogin(CoreActivity.this);
        if (driverHasLogin) {
            LoginResponse data = LoginResponse.getCachedLoginResponse(CoreActivity.this);
            if (data != null) {
                this.driverToken = data.getToken();
                this.driverAvatar = data.getUrlAvatar();
                this.driverCarnumber = data.getCarNumber();
                this.driverName = data.getFullName();
                this.driverPhone = data.getPhone();
                this.balance = data.getBalance();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero resources disable the enter and exit animation for this screen.
        overridePendingTransition(0, 0);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // The login fields, the bundle and the typeface are all ready before initPresenter and
        // initData run, so both can use them.
        refreshToken();

        //Get bundle
        bundle = getIntent().getExtras();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        try {
            initPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each newly created screen stops the location service; initLocationService is what starts
        // it again.
        stopService();

    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * CLEAR_TOP closes any activities above an existing instance of the target in the task;
     * setFlags replaces the intent's flags instead of adding to them.
     */
    public void startAnotherActivity(Class activityName, Bundle data, boolean finishCurrentActivity, String key) {
        final Intent intent = new Intent(this, activityName);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (finishCurrentActivity) {
            finish();
        }
    }

    /**
     * requestCode comes back to onActivityResult with the result.
     */
    public void startAnotherActivityWithResult(Class activityName, Bundle data, boolean finishCurrentActivity, String key, int requestCode) {
        final Intent intent = new Intent(this, activityName);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestCode);
        if (finishCurrentActivity) {
            finish();
        }
    }

    /**
     * The replaced fragment goes on the back stack, but onBackPressed below does nothing, so back
     * presses do not pop it unless a subclass overrides that method.
     */
    public void replaceOtherFragment(CoreFragment newFragment, int framelayout, boolean isAnim, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(framelayout, newFragment, tag);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss allows the commit after state is saved, at the cost of losing it
        // on restore; a destroyed activity skips the commit entirely.
        if (!isDestroyed())
            transaction.commitAllowingStateLoss();
    }

    public void addNewFragment(CoreFragment newFragment, int framelayout, String tag) {
        // A null fragment is ignored, so no transaction is started.
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(framelayout, newFragment, tag);
            transaction.addToBackStack(null);
            if (!isDestroyed())
                transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Empty override: the system back button does nothing in subclasses that do not override it.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after every return, so a login change made on another screen is seen here.
        refreshToken();
    }

    //================================================================================
    // UTILS
    //================================================================================
    private void checkInternet() throws Exception {
        // Polls connectivity, shows a toast on changes, and resets the click flag on each
        // connection event.
        NoNet.monitor(this)
                .poll()
                .toast()
                .callback(new Monitor.Callback() {
                    @Override
                    public void onConnectionEvent(int event) {
                        setClick(false);
                    }
                })
                .start();
    }

    //--check phone number
    private boolean checkPhoneNumberValid(String phoneNumber) {
        //Check null or empty

        boolean isValid = !TextUtils.isEmpty(phoneNumber) && isPhoneNumberValidate(phoneNumber) &&
                (phoneNumber.length() == 9 || phoneNumber.length() == 10 || phoneNumber.length() == 11);

        // Valid means non-empty, matching Patterns.PHONE, and 9 to 11 characters long, e.g.
        // "0912345678" with 10 passes; isEmpty catches null before the length is read.
        return isValid;

    }

    private boolean isPhoneNumberValidate(String phoneNumber) {
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Patterns.PHONE;
        Matcher matcher = pattern.matcher(inputStr);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }

    private boolean checkPasswordValid(String password) {
        //Empty
        return !TextUtils.isEmpty(password);
    }

    public String validPhone(String phone) {
        String phoneToSend = null;
        // Normalizes to the +84 prefix: "0912345678" becomes "+84912345678" and "912345678" gives
        // the same; only one leading zero is removed, and a null phone throws.
        if (phone.startsWith(("0"))) {
            String convertedPhone = phone.substring(1);
            phoneToSend = "+84" + convertedPhone;
        } else {
            phoneToSend = "+84" + phone;
        }
        return phoneToSend;
    }

    //--progressbar
    public void hideLoading() {
        try {
            // Dismissal waits one second and is skipped if the activity is finishing or the dialog
            // is already closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && progress != null && progress.isShowing()) {
                        progress.dismiss();
                        progress = null;
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingRestore() {
        try {
            // The delayed task closes the ordinary dialog, while the restore dialog is closed at
            // once below.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && progress != null && progress.isShowing()) {
                        progress.dismiss();
                        progress = null;
                    }
                }
            }, 1000);

            if (!isFinishing() && progressRestore != null && progressRestore.isShowing()) {
                progressRestore.dismiss();
                progressRestore = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one is tracked at a time; the new one cannot
     * be cancelled by the user but closes itself after one second, while the field still points at
     * it.
     */
    synchronized public void displayLoading() {
        try {
            if (progress != null) {
                progress.dismiss();
            }

            progress = new ProgressDialog(this);
            progress.setMessage(getResources().getString(R.string.str_loading));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as displayLoading, applied to the restore dialog, which also closes itself
     * after one second.
     */
    synchronized public void displayLoadingRestore() {
        try {
            if (progressRestore != null) {
                progressRestore.dismiss();
            }
            progressRestore = new ProgressDialog(this);
            progressRestore.setMessage(getResources().getString(R.string.str_loading));
            progressRestore.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressRestore.setIndeterminate(true);
            progressRestore.setCancelable(false);
            if (!progressRestore.isShowing()) {
                progressRestore.show();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && progressRestore != null && progressRestore.isShowing()) {
                        progressRestore.dismiss();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Schedules the delayed dismissal; if the activity is destroyed first, onDestroy closes
        // the dialog directly.
        hideLoading();
    }

    public Uri createUriAlarmSound(String nameNotiSound, Activity activity) {
        return Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + nameNotiSound);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        // The restore dialog's own delayed dismissal is dropped below, so it is closed here.
        if (progressRestore != null) {
            progressRestore.dismiss();
            progressRestore = null;
        }

        if (handler != null) {
            // A null token removes every pending callback and message, so no delayed dismissal
            // runs on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public CoreFragment findCurrentFragmentByTag(String tagFragment) {
        // Returns null when no fragment has the tag; a fragment with that tag that is not a
        // CoreFragment makes the cast throw.
        return (CoreFragment) getSupportFragmentManager().findFragmentByTag(tagFragment);
    }

    public void initSocket(){
        stopService();
    }

    public void initLocationService(String driverId) {
        // driverId is only logged; stopService runs first and both branches start the service, so
        // each call restarts LocationPullService.
        Log.v("TEST", "initLocationService: "+driverId);
        LocationPullService myService = new LocationPullService();
        stopService();
        if (!isMyServiceRunning(myService.getClass())) {
            Intent intent = new Intent(CoreActivity.this, LocationPullService.class);
            startService(intent);
        }else{
            Intent intent = new Intent(CoreActivity.this, LocationPullService.class);
            startService(intent);
        }
    }

    public void stopService(){
        try {
            Intent myService = new Intent(CoreActivity.this, LocationPullService.class);
            // Stopping a service that is not running has no effect; any exception is only printed.
            stopService(myService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to Integer.MAX_VALUE running services for one whose class name equals the given
        // class's name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Clears only the flag and the token; the other driver fields keep their values until
     * refreshToken overwrites them.
     */
    public void resetToken() {
        this.driverHasLogin = false;
        this.driverToken = null;
    }

    public Boolean isActivityRunning(Class activityClass)
    {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Compares the canonical class name, ignoring case, with the root activity of each
            // task, so an activity that is not at the bottom of a task is not found.
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }

}
