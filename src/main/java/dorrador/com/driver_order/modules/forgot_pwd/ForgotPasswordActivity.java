/*
 * Starts password recovery from a single field: its text goes through validPhone and is sent as a
 * forgot-password request. A tap on the confirm button runs checkValidate. Only a non-empty field
 * leads to loading, a disabled button and the request. Every callback, and a send that throws,
 * ends in resetUI. On success ConfirmPasswordActivity is started with the user id from the
 * response. A local broadcast receiver created in initData is registered in onResume and
 * unregistered in onPause, and exceptions there are logged to Crashlytics.
 */
package dorrador.com.driver_order.modules.forgot_pwd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.yinglan.keyboard.HideUtil;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.models.api_response.ForgotResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;

public class ForgotPasswordActivity extends CoreActivity implements ApiManager.IForgotPasswordResponse,
        CustomizeDialog.CustomizeDialogListener {
    /**
     * Created in initData for every launch, unlike the confirm screen, which creates it only when
     * extras exist.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edt_sdt)
    EditText edtSdt;
    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;


    @OnClick(R.id.btn_cancel)
    public void onClickBack(){
        finish();
    }

    @OnClick(R.id.btn_login)
    public void onClickConfirmForgotPwd(){
        // checkValidate gives 1 for an empty field and 0 otherwise, so case 1 is the only message
        // the switch needs.
        int error = checkValidate();
        if (error == 0) {
            // Loading is shown and the button disabled before sending, to block a repeated request
            // until a callback calls resetUI.
            displayLoading();
            btnLogin.setEnabled(false);
            requestForgotPassword();
        } else {
            switch (error){
                case 1:
                    try {
                        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_missing_username_email), false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
            }
            // Restores the form after the message so the user can try again.
            hideLoading();
            btnLogin.setEnabled(true);
        }
    }

    private void requestForgotPassword(){
        try {
            // The field text goes through validPhone before it is sent. No callback runs for an
            // exception, so it is printed and the form reset here.
            ApiManager.forgotPassword(this, this, validPhone(edtSdt.getText().toString()));
        }catch (Exception ex){
            ex.printStackTrace();
            resetUI();
        }

    }


    /**
     * Kiem tra validate
     * */
    private int checkValidate(){
        // No trimming is done, so a field holding only spaces passes and is sent.
        if (edtSdt.getText().toString().isEmpty()){
            return 1;
        } else if (!edtSdt.getText().toString().isEmpty()){
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void initData() throws Exception {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            }catch (Exception ex){
                // The exception is logged to Crashlytics, so a failed unregister does not break
                // the pause.
                Crashlytics.logException(ex);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // Registers one receiver for two actions; the single unregisterReceiver in onPause
                // removes it from both.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            }catch (Exception ex){
                Crashlytics.logException(ex);
            }
        }
    }

    @Override
    protected void refreshLayout() throws Exception {
        // The typeface is applied only when the base activity supplies one.
        if (getTypeface() != null) {
            btnLogin.setTypeface(getTypeface());
            edtSdt.setTypeface(getTypeface());
        }
    }

    @Override
    protected void initPresenter() throws Exception {

    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout leftBtn, LinearLayout rightBtn) throws Exception {

    }

    @Override
    public void onNetworkError(String text) throws Exception {
        // Shows a fixed network-error string; the text argument is not shown.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_network_error), false, BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @Override
    public void onParseDataError(String text, byte errType) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    /**
     * This callback and onNetworkSuccess, onDrawRouteMapbox and onLoginTokenExpired reset the form
     * without a message.
     */
    @Override
    public void onHangOnCrashBug(String text) throws Exception {
        resetUI();
    }

    @Override
    public void onNetworkSuccess(Object object) throws Exception {
        resetUI();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object object) throws Exception {

    }

    @Override
    public void onDataServerError(String text) throws Exception {
        // Server errors show the same fixed data-error string as parse errors.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        resetUI();
    }

    @Override
    public void onLoginTokenExpired() throws Exception {
        resetUI();
    }

    @Override
    public void onLoadFragmentSuccess(int numberLoadedFragment) throws Exception {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    @Override
    public void onForgotPasswordSuccess(ForgotResponse response) throws Exception {
        // The form is reset before the next screen starts, so the loading state does not remain.
        resetUI();
        Bundle bundle = new Bundle();
        // ConfirmPasswordActivity reads this key in initData and sends the value with the new
        // password. If getUserId returns null, that screen's user id is null too.
        bundle.putString(BaseConstant.PASS_FORGOT_USERID, response.getUserId());
        startAnotherActivity(ConfirmPasswordActivity.class, bundle, false, BaseConstant.PASS_FORGOT_USERID);
    }

    @Override
    public void onForgotPasswordFailed(String text) throws Exception {
        // Shows the failure text from the callback as it is, then resets the form.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, text, false, BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    /**
     * Shared by every API callback and a send that throws: it hides loading, re-enables the
     * button and closes the soft keyboard so the form can be retried.
     */
    private void resetUI(){
        hideLoading();
        btnLogin.setEnabled(true);
        HideUtil.hideSoftKeyboard(this);
    }

    @Override
    public void onClickOk(byte typeMsg) throws Exception {

    }

    @Override
    public void onVerifyPhone(String text, DialogInterface dialogInterface) throws Exception {

    }

    @Override
    public void onClickCancel(byte typeMsg) throws Exception {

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
}
