/*
 * Screen for inviting others to drive. It fetches a share message, link text, invite code and URL
 * from an API and fills its views from the reply. If the driver is logged in, initData starts the
 * request with the auth header. onGetInviteCodeMLApiSuccess stores the reply for the share and
 * open-link buttons. A local broadcast receiver is registered in onResume and removed in onPause,
 * and it closes the screen when either of two notifications arrives. The other API callbacks hide
 * the loading indicator, and an expired token also sends the driver to login.
 */
package dorrador.com.driver_order.modules.drive_with_ml;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.GetInviteCodeMLApi;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.api_response.GetInviteCodeGoWithMLResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class DriveWithMLActivity extends CoreActivity implements GetInviteCodeMLApi.IGetInviteCodeMLApi {

    @BindView(R.id.layoutDriveML)
    LinearLayout layoutDriveML;

    @BindView(R.id.linkOpenBrowser)
    CustomizeTextViewRegular linkOpenBrowser;

    @BindView(R.id.edtInviteCode)
    CustomizeTextViewRegular edtInviteCode;

    /**
     * Stays empty until the invite code response arrives, so sharing earlier sends empty text.
     */
    private String shareBody ="";

    /**
     * Closes this screen when a registration or push notification broadcast arrives.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Null until the invite code response sets it.
     */
    private String url;

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.btnSendInvite)
    public void onSendInvite() {
        requestSendInvite();
    }

    private void requestSendInvite() {
        // Plain-text ACTION_SEND lets any app that accepts text receive shareBody, and the chooser
        // is titled with str_drive_ml.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.str_drive_ml)));
    }

    @OnClick(R.id.linkOpenBrowser)
    public void openLinkDriveWithML(){
        // Any exception from parsing or launching, including when no app handles the URL, is
        // caught and only printed, so the tap then does nothing.
        try{
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_drive_with_ml;
    }

    @Override
    protected void initData() throws Exception {
        // onResume and onPause check for null, so this receiver is only registered once this
        // method has run. Any matching broadcast finishes the activity.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DriveWithMLActivity.this.finish();
            }
        };
        // driverHasLogin and driverToken are inherited. Without a login no request is sent and the
        // fields keep their defaults.
        if(driverHasLogin){
            try{
                GetInviteCodeMLApi.getInviteCode(DriveWithMLActivity.this, LoginResponse.getAuthHeader(driverToken), DriveWithMLActivity.this);
            }catch (Exception e){
                e.printStackTrace();;
            }



        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // LocalBroadcastManager removes every filter registered for this receiver, so one call
        // undoes both registrations from onResume.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // One receiver is registered under two filters, so either action closes the
                // screen.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                // register new push message receiver
                // by doing this, the activity will be notified each time a new message arrives
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void refreshLayout() throws Exception {

    }

    @Override
    protected void initPresenter() throws Exception {

    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout containerMain, LinearLayout containerRight) throws Exception {

    }

    /**
     * This and the following error and success callbacks only hide the loading indicator and show
     * nothing to the user.
     */
    @Override
    public void onNetworkError(String errMessage) throws Exception {
        hideLoading();
    }

    @Override
    public void onParseDataError(String errMessage, byte typeDialogError) throws Exception {
        hideLoading();
    }

    @Override
    public void onHangOnCrashBug(String errMessage) throws Exception {
        hideLoading();
    }

    @Override
    public void onNetworkSuccess(Object responseObj) throws Exception {
        hideLoading();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object responseObj) throws Exception {
        hideLoading();
    }

    @Override
    public void onDataServerError(String errMessage) throws Exception {
        hideLoading();
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        hideLoading();
    }

    /**
     * The loading indicator is hidden before the login screen is launched.
     */
    @Override
    public void onLoginTokenExpired() throws Exception {
        hideLoading();
        callLoginActivityWithFcmId();
    }

    @Override
    public void onLoadFragmentSuccess(int whoLoaded) throws Exception {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    @Override
    public void onGetInviteCodeMLApiSuccess(GetInviteCodeGoWithMLResponse response) throws Exception {
        // The message is rendered as HTML, so markup in the server text formats the link view.
        this.shareBody = response.getShareMessage();
        linkOpenBrowser.setText(Html.fromHtml(response.getMessage()));
        edtInviteCode.setText(response.getInviteCode());
        url = response.getUrl();
    }

    /**
     * A failed request leaves the earlier values in place, including the empty share text and a
     * null URL.
     */
    @Override
    public void onGetInviteCodeMLApiFail(String message) throws Exception {

    }
    private void callLoginActivityWithFcmId() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, 0);
        String regId = pref.getString("regId", null);
        // Login is started only when the session counts as logged in and a stored "regId" exists.
        // Otherwise nothing happens and the driver stays on this screen.
        if (LoginResponse.isLogin(DriveWithMLActivity.this) && regId != null) {
            Log.e("TEST", "Firebase reg id present");
            Log.v("TEST", "onLoginTokenExpired 2");
            Bundle bundle = new Bundle();
            // The stored reg id and the force-logout message are passed on, and request code 888
            // marks the result that comes back.
            bundle.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, regId);
            bundle.putString(BaseConstant.PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY, getResources().getString(R.string.txt_force_log_out));
            startAnotherActivityWithResult(LoginActivity.class, bundle, false, null, 888);
        }
    }


}
