/*
 * Lets a logged-in user change their password. The confirm button validates the three fields,
 * shows a loading state and disables itself, then sends the old and new password through
 * ChangePasswordApi with the cached login token. The result and error callbacks hide loading and
 * re-enable the button. Errors appear as a notification on layoutContent, and success shows a
 * toast and closes the screen. When the start intent carries extras, a local broadcast receiver
 * that closes the screen is built; it is registered in onResume and unregistered in onPause, so it
 * listens only while the screen is in front.
 */
package dorrador.com.driver_order.modules.change_pwd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ChangePasswordApi;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;

/**
 * Lop thuc hien chuc nang thay doi mat khau
 */
public class ChangePasswordActivity extends CoreActivity implements ChangePasswordApi.IChangePasswordApiResponse {

    @BindView(R.id.btn_login)   Button btnLogin;
    @BindView(R.id.edt_old_pwd)   EditText edtOldPwd;
    @BindView(R.id.edt_password)   EditText edtPassword;
    @BindView(R.id.txt_confirm_pwd)   EditText txtConfirPwd;
    @BindView(R.id.layoutContent)         LinearLayout layoutContent;
    /**
     * Created only in initData when extras are present; it stays null otherwise, which makes
     * onResume and onPause skip registering it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String userId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initData() throws Exception {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString(BaseConstant.PASS_FORGOT_USERID);
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRegistrationBroadcastReceiver != null) {
            try{
                // Any exception from unregistering is ignored, so onPause always completes.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            }catch(Exception e){
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRegistrationBroadcastReceiver != null){
            try{
                // The same receiver is registered for two actions, so either a
                // REGISTRATION_COMPLETE or a PUSH_NOTIFICATION local broadcast closes the screen.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            }catch(Exception e){
            }
        }
    }

    @Override
    protected void initPresenter() throws Exception {

    }

    @Override
    protected void refreshLayout() throws Exception {
        // Fonts are applied only when the base activity supplies a typeface; otherwise the
        // layout's own fonts stay.
        if (getTypeface() != null) {
            btnLogin.setTypeface(getTypeface());
            edtOldPwd.setTypeface(getTypeface());
            edtPassword.setTypeface(getTypeface());
            txtConfirPwd.setTypeface(getTypeface());
        }
    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout lnLeftMenu, LinearLayout lnRightMenu) throws Exception {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    /**
     * Shows a fixed network-error text rather than errMessage, after restoring the button so the
     * user can try again.
     */
    @Override
    public void onNetworkError(String errMessage) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
        CustomizeDialog.displayNotificationDialog(
                ChangePasswordActivity.this,
                this.layoutContent,
                 getResources().getString(R.string.txt_network_error),
                false, BaseConstant.SNACKBAR_ERROR);
    }

    @Override
    public void onParseDataError(String errMessage, byte errType) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
        CustomizeDialog.displayNotificationDialog(
                ChangePasswordActivity.this,
                this.layoutContent,
                getResources().getString(R.string.txt_data_error),
                false, BaseConstant.SNACKBAR_ERROR);
    }

    /**
     * Only resets loading and the button; no message is shown.
     */
    @Override
    public void onHangOnCrashBug(String errMessage) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
    }

    @Override
    public void onNetworkSuccess(Object object) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object object) throws Exception {

    }

    @Override
    public void onDataServerError(String errMessage) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
        CustomizeDialog.displayNotificationDialog(
                ChangePasswordActivity.this,
                this.layoutContent,
                getResources().getString(R.string.txt_data_error),
                false, BaseConstant.SNACKBAR_ERROR);
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
    }

    /**
     * Also reached from callChangePassword when no login is cached; it restores the button but
     * shows no message.
     */
    @Override
    public void onLoginTokenExpired() throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
    }

    @Override
    public void onLoadFragmentSuccess(int fragmentNumber) throws Exception {

    }

    @OnClick(R.id.btn_login)
    public void onClickConfirmChangePassword(){
        // Exceptions from validation, the dialogs or the API call are printed and not rethrown.
        try{
            requestChangePassword();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The back arrow closes the screen without sending anything.
     */
    @OnClick(R.id.menuBack)
    public void onClickBack(){
        finish();
    }

    /**
     * Kiem tra du lieu va gui yeu cau doi mat khau
     */
    private void requestChangePassword() throws Exception {
        // 0 means every check passed; 1 to 4 name the first check that failed, in field order.
        int _check = checkValidate();

        if (_check == 0){
            //Neu qua het validate goi api bth
            displayLoading();
            // Disabling the button blocks a second request until one of the callbacks enables it
            // again.
            this.btnLogin.setEnabled(false);
            callChangePassword();
        }else{
            //Bat loi, thong bao
            switch (_check){
                case 1:
                   try {
                       CustomizeDialog.displayNotificationDialog(
                               ChangePasswordActivity.this,
                               this.layoutContent,
                               getResources().getString(R.string.txt_missing_old_pwd),false, BaseConstant.SNACKBAR_ERROR);
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                    break;
                case 2:
                    try {
                        CustomizeDialog.displayNotificationDialog(
                                ChangePasswordActivity.this,
                                this.layoutContent,
                                getResources().getString(R.string.txt_missing_password_new),false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    try {
                        CustomizeDialog.displayNotificationDialog(
                                ChangePasswordActivity.this,
                                this.layoutContent,
                                getResources().getString(R.string.txt_missing_password),false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    try {
                        CustomizeDialog.displayNotificationDialog(
                                ChangePasswordActivity.this,
                                this.layoutContent,
                                getResources().getString(R.string.txt_missing_password_equal),false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
            // Validation failures never reach the API, so loading and the button are reset here
            // directly.
            hideLoading();
            this.btnLogin.setEnabled(true);
        }
    }

    //Neu da login, lay token, goi api doi mat khau
    private void callChangePassword() throws Exception {

        // The cached token is wrapped into an auth header, and the old and new passwords are sent
        // exactly as typed, without trimming.
        if (LoginResponse.isLogin(this)){
            //Goi api
            ChangePasswordApi.changePassword(
                    this,
                    LoginResponse.getAuthHeader(
                    LoginResponse.getCachedLoginResponse(this).getToken()),
                    this,
                    this.edtOldPwd.getText().toString(),
                    this.edtPassword.getText().toString());
        }else{
            //Token expired
            onLoginTokenExpired();
        }
    }

    /**
     * Kiem tra thong tin tk mk
     */
    private int checkValidate() {
        // Checks run in order and the first failure wins: with the old password filled, new
        // password "abc" and confirmation "abd", the result is 4. The comparison is exact, so
        // letter case and surrounding spaces count.
        int res = -1;
        if (this.edtOldPwd.getText().toString().isEmpty()){
            res = 1;
        }else if (this.edtPassword.getText().toString().isEmpty()){
            res = 2;
        }else if (this.txtConfirPwd.getText().toString().isEmpty()){
            res = 3;
        }else if (!this.edtPassword.getText().toString().equals(this.txtConfirPwd.getText().toString())){
            res = 4;
        }else if (!this.edtOldPwd.getText().toString().isEmpty()
                && !this.edtPassword.getText().toString().isEmpty()
                && !this.txtConfirPwd.getText().toString().isEmpty()
                && this.edtPassword.getText().toString().equals(this.txtConfirPwd.getText().toString())){
            res = 0;
        }
        return res;
    }

    @Override
    public void onChangePasswordApiSuccess(CoreResponse callBackObj) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
        Toast.makeText(this, getResources().getString(R.string.txt_change_pwd_success), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onChangePasswordApiFail(String errorCode) throws Exception {
        hideLoading();
        this.btnLogin.setEnabled(true);
        // The errorCode string from the API layer is shown as the message text just as it arrives.
        CustomizeDialog.displayNotificationDialog(
                ChangePasswordActivity.this,
                this.layoutContent,
                 errorCode,
                false, BaseConstant.SNACKBAR_ERROR);
    }
}
