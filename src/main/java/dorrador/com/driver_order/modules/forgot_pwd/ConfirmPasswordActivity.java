/*
 * Lets the user set a new password with a code they were sent, for the user id passed in the
 * launching intent's extras. A tap on the confirm button checks the code, new password and
 * confirmation fields in that order. Only when all three pass does it show loading, disable the
 * button and send the create-password request. The request answers through the
 * ICreateNewPasswordResponse callbacks: each one with a body hides loading and re-enables the
 * button, and failures also show an error notification in the content layout. On success the login
 * screen is started, and a local broadcast receiver built in initData is registered in onResume
 * and unregistered in onPause.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.utils.CustomizeDialog;

public class ConfirmPasswordActivity extends CoreActivity implements ApiManager.ICreateNewPasswordResponse,
        CustomizeDialog.CustomizeDialogListener {
    /**
     * Stays null when the launch intent had no extras, and onResume and onPause then skip
     * registering and unregistering it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.txt_confirm_pwd)
    EditText txtConfirPwd;
    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;


    /**
     * Read from the extras under PASS_FORGOT_USERID and sent with the new password and code; it
     * stays null if there were no extras.
     */
    private String userId;

    @OnClick(R.id.btn_cancel)
    public void onClickBack(){
        finish();
    }

    @OnClick(R.id.btn_login)
    public void onClickConfirmCreatePwd(){

        try {
            // Any exception from checking or sending is only printed; no message is shown to the
            // user.
            requestCreatePassword();
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Gui yeu cau tao mat khau moi
     * */
    private void requestCreatePassword() throws Exception {
        // Codes from checkValidate are 0 when valid, 1 when the code is missing, 2 when the new
        // password is missing, 3 when the confirmation is missing and 4 when the two passwords
        // differ. For example, code "123", password "abc" and confirmation "abd" give 4.
        int error = checkValidate();
        if (error == 0) {
            // Loading is shown and the button disabled before sending, so a second tap cannot send
            // the request again; every callback with a body undoes both.
            displayLoading();
            btnLogin.setEnabled(false);
            callCreatePassword();
        } else {
            switch (error){
                case 1:
                    try {
                        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_missing_code), false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_missing_password_new), false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_missing_password), false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_missing_password_equal), false, BaseConstant.SNACKBAR_ERROR);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
            }
            // After the message, loading is hidden and the button enabled so the form can be
            // retried.
            hideLoading();
            btnLogin.setEnabled(true);
        }
    }

    /**
     * Goi API tao mat khau moi
     */
    private void callCreatePassword() throws Exception {
        // Arguments go in the order new password, code, user id, with this activity as the
        // callback target.
        ApiManager.createPassword(this, this, edtPassword.getText().toString(), edtCode.getText().toString(), userId);
    }


    /**
     * Kiem tra validate
     */
    private int checkValidate(){
        // The checks run in order, so only the first failure is reported. Text is not trimmed, so
        // a field of spaces is not empty, and " abc" does not equal "abc".
        if (edtCode.getText().toString().isEmpty()){
            return 1;
        } else if (edtPassword.getText().toString().isEmpty()){
            return 2;
        } else if (txtConfirPwd.getText().toString().isEmpty()){
            return 3;
        } else if (!edtPassword.getText().toString().equals(txtConfirPwd.getText().toString())){
            return 4;
        } else if (edtCode.getText().toString().isEmpty()
                || edtPassword.getText().toString().isEmpty()
                || txtConfirPwd.getText().toString().isEmpty()
                || !edtPassword.getText().toString().equals(txtConfirPwd.getText().toString())){
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_confirm_forgot_pwd;
    }

    @Override
    protected void initData() throws Exception {
        Bundle extras = getIntent().getExtras();
        // Without extras both userId and the receiver stay null.
        if (extras != null) {
            userId = extras.getString(BaseConstant.PASS_FORGOT_USERID);
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                }
            };
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering is wrapped so that an exception does not stop the pause, and the exception
        // is ignored.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            }catch (Exception ex){

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // The same receiver is registered for two actions. The single unregisterReceiver
                // call in onPause removes it from both, because LocalBroadcastManager drops every
                // filter of a receiver at once.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            }catch (Exception ex){

            }
        }
    }

    @Override
    protected void refreshLayout() throws Exception {
        // The typeface is applied only when the base activity supplies one; otherwise the layout's
        // fonts stay.
        if (getTypeface() != null) {
            btnLogin.setTypeface(getTypeface());
            edtCode.setTypeface(getTypeface());
            edtPassword.setTypeface(getTypeface());
            txtConfirPwd.setTypeface(getTypeface());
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
        hideLoading();
        btnLogin.setEnabled(true);
        // Shows a fixed network-error string; the text argument is not shown.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_network_error), false, BaseConstant.SNACKBAR_ERROR);
    }

    @Override
    public void onParseDataError(String text, byte errType) throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
    }

    /**
     * This callback and onNetworkSuccess, onDrawRouteMapbox and onLoginTokenExpired only reset the
     * form and show no message.
     */
    @Override
    public void onHangOnCrashBug(String text) throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
    }

    @Override
    public void onNetworkSuccess(Object object) throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object object) throws Exception {

    }

    @Override
    public void onDataServerError(String text) throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
        // Server errors use the same fixed data-error string as parse errors.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
    }

    @Override
    public void onLoginTokenExpired() throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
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
    public void onCreatePasswordSuccess(CoreResponse response) throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
        // The toast is long so it stays readable while the login screen opens.
        Toast.makeText(this, getResources().getString(R.string.txt_create_pwd_success), Toast.LENGTH_LONG).show();
        // The re-created login screen sends nothing without the FCM reg id, as other callers pass it.
        Bundle bundle = new Bundle();
        // If no "regId" was ever stored, null is put in the bundle.
        bundle.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, getSharedPreferences(BaseConstant.SHARED_PREF, MODE_PRIVATE).getString("regId", null));
        startAnotherActivity(LoginActivity.class, bundle, false, null);
    }

    @Override
    public void onCreatePasswordFailed(String text) throws Exception {
        hideLoading();
        btnLogin.setEnabled(true);
        // Shows the text given by the failure callback as it is.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, text, false, BaseConstant.SNACKBAR_ERROR);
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
