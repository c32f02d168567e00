/*
 * Drives the driver's settings screen: it loads the profile from the server into editable fields,
 * lets the driver pick a new avatar, sends profile updates and handles logout. Network work goes
 * through static API helpers that call back into this activity through the implemented listener
 * interfaces, and most requests show a loading indicator that the matching callback hides. The
 * profile requested in initData must arrive before an update is sent, and a changed phone number
 * first goes through a verification request and a code dialog. A picked avatar is compressed in
 * the background into a Base64 string held in a field and attached to update requests. Logout,
 * confirmed by the driver or forced on token expiry, clears cached login or trip data and opens
 * the login screen with the stored push registration id.
 */
package dorrador.com.driver_order.modules.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.tordeto.compressor.BitmapCompressor;
import com.github.tordeto.picpicker.PicPicker;
import com.github.tordeto.picpicker.impl.WritePermissionAsker;
import com.github.tordeto.picpicker.listener.CantFindCameraAppErrorListener;
import com.github.tordeto.picpicker.listener.ErrorCreatingTempFileForCameraListener;
import com.github.tordeto.picpicker.listener.PicResultListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.api.GetProfileApi;
import dorrador.com.driver_order.modules.api.UpdateProfileApi;
import dorrador.com.driver_order.modules.api.VerifyPhoneApi;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.change_pwd.ChangePasswordActivity;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.CreateBookingResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.ProfileResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.models.api_response.UpdateProfileResponse;
import dorrador.com.driver_order.modules.models.api_response.VerifyResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.KeyboardUtils;

public class SettingActivity extends CoreActivity implements ApiManager.ILogoutResponse,
        GetProfileApi.IGetProfileApiResposne
        , UpdateProfileApi.IUpdateProfileApiResponse
        , CustomizeDialog.CustomizeDialogListener,
        VerifyPhoneApi.IVerifyPhoneApiResponse
{
    /**
     * Request code handed to the write permission asker; onRequestPermissionsResult relies on the
     * asker recognising results carrying it.
     */
    private static final int RC_WRITE_EXTERNAL_STORAGE = 42;
    /**
     * Static flag other classes can read: reset to false whenever this activity is created, and
     * set to true only after a successful server logout started here.
     */
    public static boolean isLogoutFromSetting = false;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;

    @BindView(R.id.layoutSetting)
    LinearLayout layoutSetting;
    @BindView(R.id.edt_firstname)
    EditText edtFirstname;
    @BindView(R.id.edt_lastname)
    EditText edtLastName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.txtFullname)
    CustomizeTextViewRegular txtFullname;
    /**
     * Finishes this screen when a registration-complete or push-notification local broadcast
     * arrives; created in initData and registered only between onResume and onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Last profile returned by the server; stays null until the get-profile call succeeds, and
     * requestUpdateProfile sends nothing while it is null.
     */
    private ProfileResponse profile;
    private WritePermissionAsker writePermissionAsker;
    private PicPicker picPicker;
    /**
     * Base64 PNG of the compressed avatar, passed with every update request; empty until a picked
     * picture finishes compressing, and it still holds the previous picture's value if an update
     * is sent before compression completes.
     */
    private String base64Image = "";

    @OnClick(R.id.ivAvatar)
    public void onClickUpdateAvatar()
    {
        try {
            // Only opens the image-source dialog; the driver's choice comes back through
            // onClickChooseCamera or onClickChooseLibrary.
            CustomizeDialog.displayDialogChooseImage(SettingActivity.this,
                    getResources().getString(R.string.str_title_choose_image_dialog), BaseConstant.DIALOG_CHOOSE_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the picked bitmap from PicPicker. A 100x100 preview is shown at once, then the
     * compressor runs on the original picture and its result replaces the preview and becomes
     * base64Image.
     */
    private PicResultListener picResultListener = new PicResultListener() {
        @Override public void onPictureResult(Bitmap picture) {
            Log.v("TEST", "onPictureResult: ");
            // With filter false this stretches to exactly 100 by 100 without keeping the aspect
            // ratio, so a 400x300 photo is squashed into a square.
            Bitmap resized = Bitmap.createScaledBitmap(picture, 100, 100, false);
            ivAvatar.setImageBitmap(resized);
            BitmapCompressor bitmapCompressor = new BitmapCompressor(400){
                @Override protected void onPostExecute(Bitmap[] bitmaps) {
                    Log.v("TEST", "bitmapCompressor.onPostExecute: ");
                    // Only the first bitmap of the compressor's result is used, scaled again so
                    // the uploaded image matches the 100x100 preview.
                    Bitmap resized = Bitmap.createScaledBitmap(bitmaps[0], 100, 100, false);
                    ivAvatar.setImageBitmap(resized);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream .toByteArray();
                    // Base64.DEFAULT wraps the encoded text with line breaks; that wrapped string
                    // is what both update paths pass on.
                    base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
            };
            bitmapCompressor.execute(picture);
        }
    };

    /**
     * PicPicker reports a missing camera app through this listener; the driver only sees a short
     * toast.
     */
    private CantFindCameraAppErrorListener cameraAppErrorListener = new CantFindCameraAppErrorListener() {
        @Override public void cantFindCameraApp() {
            Log.v("TEST", "cantFindCameraApp: ");
            Toast.makeText(SettingActivity.this, "Can't find the camera app", Toast.LENGTH_SHORT)
                    .show();
        }
    };
    private ErrorCreatingTempFileForCameraListener fileForCameraListener = new ErrorCreatingTempFileForCameraListener() {
        @Override public void errorCreatingTempFileForCamera() {
            Log.v("TEST", "errorCreatingTempFileForCamera: ");
            Toast.makeText(SettingActivity.this, "Error starting camera", Toast.LENGTH_SHORT)
                    .show();
        }
    };

    @OnClick(R.id.iv_back)
    public void onClickBack(){
        finish();
    }

    @OnClick(R.id.txtUpdate)
    public void onClickUpdate()
    {
        requestUpdateProfile();
    }

    /**
     * Sends the edited profile only for a logged-in driver. If validPhone of the typed number
     * equals the stored profile phone, the update goes out directly with an empty verification
     * code; otherwise a non-empty number triggers a verification request and the update is sent
     * later from onVerifyPhone, while an empty number shows an error snackbar.
     */
    private void requestUpdateProfile()
    {
        try {
            if (driverHasLogin)
            {
                displayLoading();
                if (profile != null)
                {
                    // The comparison is against the phone exactly as the server returned it, not
                    // the shortened value shown in the field, so it only matches when validPhone
                    // turns the field text back into that same string.
                    if (validPhone(edtPhone.getText().toString()).equals(profile.getPhone()))
                    {
                        // Argument order matters: verification code (empty here), phone, an empty
                        // string, email, first name, last name and the Base64 avatar.
                        UpdateProfileApi.updateProfile(this,LoginResponse.getAuthHeader(driverToken)
                                ,this, ""
                                ,edtPhone.getText()
                                .toString(),""
                                ,edtEmail.getText().toString()
                                ,edtFirstname.getText().toString()
                                ,edtLastName.getText().toString()
                                ,base64Image);
                    }
                    else
                    {
                        if (!edtPhone.getText().toString().isEmpty())
                        {
                            requestVerifyPhone(validPhone(edtPhone.getText().toString()));
                        }
                        else
                        {
                            try {
                                CustomizeDialog.displayNotificationDialog(SettingActivity.this, layoutSetting,
                                        getResources().getString(R.string.txt_missing_username_email), false, BaseConstant.SNACKBAR_ERROR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else
                {
                    // Reached when the profile never loaded, for example after a get-profile
                    // failure; no update is attempted.
                    try {
                        CustomizeDialog.displayNotificationDialog(SettingActivity.this, layoutSetting,
                                getResources().getString(R.string.txt_update_profile_failed), false, BaseConstant.SNACKBAR_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btnLogout)
    public void onClickLogout(){
        try {
            // Only asks for confirmation; the actual logout starts in onClickOk when the dialog
            // returns DIALOG_CONFIRM_LOGOUT.
            CustomizeDialog.displayNormalDialogWithCancel(SettingActivity.this,
                    getResources().getString(R.string.str_logout_title),
                    BaseConstant.DIALOG_CONFIRM_LOGOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnChangePassword)
    public void onClickChangePassword(){
        startAnotherActivity(ChangePasswordActivity.class, null, false, null);
    }

    @Override public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override protected void refreshLayout() throws Exception {
    }

    @Override protected void initData() throws Exception {
        // The receiver is built here but not registered; onResume does that.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                SettingActivity.this.finish();
            }
        };
        // Requests the profile so that profile gets populated before an update can be sent.
        requestGetProfile();

        KeyboardUtils.hideKeyboard(SettingActivity.this, layoutSetting);

    }

    /**
     * Shows the loader and asks the server for the profile; no request is made when the driver is
     * not logged in, so profile stays null.
     */
    private void requestGetProfile(){
        if (driverHasLogin)
        {
            try {
                displayLoading();
                GetProfileApi.getProfile(this,LoginResponse.getAuthHeader(driverToken),this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected void initPresenter() throws Exception {

    }

    @Override protected void testDefaultValue() throws Exception {

    }

    @Override protected void initMenuTop(LinearLayout layoutMain, LinearLayout layoutTopbar)
            throws Exception {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is not left attached while the
        // screen is paused; errors from unregistering are swallowed.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(SettingActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // register registration complete receiver
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // The same receiver is registered for two actions, so either broadcast finishes
                // the screen.
                LocalBroadcastManager.getInstance(SettingActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                LocalBroadcastManager.getInstance(SettingActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception ex) {
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here means the flag only reports a logout that happened during the latest
        // visit to this screen.
        isLogoutFromSetting = false;
        // The asker also serves as PicPicker's permission error listener, which is why
        // onRequestPermissionsResult asks it whether to retry the camera.
        writePermissionAsker = new WritePermissionAsker(this, RC_WRITE_EXTERNAL_STORAGE, R
                .string.permission_message);
        picPicker = new PicPicker(this, picResultListener).setFileForCameraListener(fileForCameraListener)
                .setCameraAppErrorListener(cameraAppErrorListener)
                .setPermissionErrorListener(writePermissionAsker);
    }

    /**
     * These generic callbacks only hide the loading indicator and show nothing to the driver.
     */
    @Override public void onNetworkError(String error) throws Exception {
        hideLoading();
    }

    @Override public void onParseDataError(String error, byte typeDialogError) throws Exception {
        hideLoading();
    }

    @Override public void onHangOnCrashBug(String error) throws Exception {
        hideLoading();
    }

    @Override public void onNetworkSuccess(Object rawData) throws Exception {
        hideLoading();
    }

    @Override public void onRefreshStateViewAfterCallApi(Object rawData) throws Exception {
        hideLoading();
    }

    @Override public void onDataServerError(String errorCode) throws Exception {
        hideLoading();
    }

    @Override public void onDrawRouteMapbox() throws Exception {
        hideLoading();
    }

    /**
     * An expired token hides the loader and sends the driver back to the login screen through
     * forceLogout.
     */
    @Override public void onLoginTokenExpired() throws Exception {
        hideLoading();
        //out app and call to login
        forceLogout();
    }

    @Override public void onLoadFragmentSuccess(int typeLoadFragment) throws Exception {

    }

    @Override public void onClickRelocateLocation() {

    }

    @Override public void onResolveStuckingTrip() {

    }

    /**
     * Runs only for a logged-in driver; the result arrives in onLogoutSuccess or onLogoutFailed.
     */
    private void onCallLogout() throws Exception {
        if (driverHasLogin){
            displayLoading();
            ApiManager.logout(SettingActivity.this, LoginResponse.getAuthHeader(driverToken), this);
        }
    }

    /**
     * Order matters: the flag is set and the cached login cleared before
     * callLoginActivityWithFcmId, because that method only opens the login screen once isLogin is
     * false.
     */
    @Override public void onLogoutSuccess(CoreResponse rawData) throws Exception {
        hideLoading();
        //If logout success
        isLogoutFromSetting = true;
        LoginResponse.clearLoginResposne(SettingActivity.this);
        callLoginActivityWithFcmId();
    }

    /**
     * A failed logout leaves the session and the screen as they were, apart from hiding the
     * loader.
     */
    @Override public void onLogoutFailed(String errorCode) throws Exception {
        hideLoading();
    }

    /**
     * Unlike callLoginActivityWithFcmId, this requires the driver to still count as logged in, and
     * it only proceeds when a push registration id is stored under regId. Trip data is cleared but
     * the cached login is not, and the login screen receives the id plus the forced-logout
     * message.
     */
    public void forceLogout (){
        String regId = getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, Context.MODE_PRIVATE).getString("regId", null);
        if (LoginResponse.isLogin(SettingActivity.this) && regId != null){
            Log.e("TEST", "Firebase reg id: " + regId);
            try {
                clearAllDataWorking();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle b = new Bundle();
            b.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, regId);
            b.putString(BaseConstant.PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY, getResources().getString(R.string.txt_force_log_out));
            startAnotherActivityWithResult(LoginActivity.class, b, false, null, 888);
        }
    }

    /**
     * Clears the six cached trip-related responses: drop-off change, current state, request order,
     * direction, calculation and booking.
     */
    private void clearAllDataWorking(){
        ChangeDropOffResponse.clearChangeDropOffResponse(SettingActivity.this);
        CurrentStateResponse.clearCurrentState(SettingActivity.this);
        RequestOrderResponse.clearCurrentRequestOrder(SettingActivity.this);
        DirectionResponse.clearDirectionResponse(SettingActivity.this);
        CalculateResponse.clearCalculateResponse(SettingActivity.this);
        CreateBookingResponse.clearCreateBookingResponse(SettingActivity.this);
    }

    /**
     * Needs both a cleared login and a stored regId; if the id is missing, logout still succeeds
     * but no login screen is opened from here.
     */
    private void callLoginActivityWithFcmId() throws Exception{
        Log.e("TEST", "callLoginActivityWithFcmId");
        String regId = getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, Context.MODE_PRIVATE).getString("regId", null);
        if (!LoginResponse.isLogin(SettingActivity.this) && regId != null){
            Log.e("TEST", "Firebase reg id: " + regId);
            Bundle b = new Bundle();
            b.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, regId);
            startAnotherActivityWithResult(LoginActivity.class, b, true, null, 888);
        }
    }

    @Override public void onGetProfileApiSuccess(ProfileResponse rawData) throws Exception {
        hideLoading();
        // Storing the response in profile is what lets requestUpdateProfile send updates.
        profile = rawData;
        refreshData(rawData);
    }

    private void refreshData(ProfileResponse response) {
        if (response != null)
        {
            // Every "+84" in the server phone is removed for display, so "+84123" shows as "123";
            // getPhone must not return null here.
            edtPhone.setText(response.getPhone().contains("+84") ? response.getPhone().replace("+84", ""):response.getPhone());
            edtFirstname.setText(response.getFirstname());
            edtLastName.setText(response.getLastname());
            edtEmail.setText(response.getEmail());
            txtFullname.setText(response.getFullname());
            //save ProfileResponse
            ProfileResponse.saveProfileResponse(response, SettingActivity.this);
            // The cached login copy also gets the server's full name, but only when a cached login
            // exists.
            if (LoginResponse.isLogin(SettingActivity.this))
            {
                LoginResponse data = LoginResponse.getCachedLoginResponse(SettingActivity.this);
                if (data != null) {
                    data.setFullName(response.getFullname());
                    LoginResponse.saveLoginReponse(data, SettingActivity.this);
                }
            }
            if (response.getAvatar() !=null && !response.getAvatar().isEmpty())
            {
                // Picasso loads the avatar URL asynchronously at 200x200; on a load error, or when
                // the URL is null or empty, the default menu icon is set as the view's background.
                Picasso.with(SettingActivity.this)
                        .load(response.getAvatar())
                        .resize(200, 200).into(ivAvatar, new Callback() {
                    @Override public void onSuccess() {

                    }

                    @Override public void onError() {
                        ivAvatar.setBackgroundResource(R.drawable.icon_header_menu);
                    }
                });
            }
            else
            {
                ivAvatar.setBackgroundResource(R.drawable.icon_header_menu);
            }
        }

    }

    /**
     * After this failure profile stays null, so a later update attempt ends in the update-failed
     * snackbar.
     */
    @Override public void onGetProfileApiFail(String errorCode) throws Exception {
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(SettingActivity.this,
                    layoutSetting,
                    getResources().getString(R.string.str_send_get_profile),
                    false,
                    BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success snackbar shows first; then the cached login gets the new thumbnail URL and a
     * full name built from the edit fields rather than from the server, so first "A" and last "B"
     * give "A B".
     */
    @Override public void onUpdateProfileApiSuccess(UpdateProfileResponse rawData) throws Exception {
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(SettingActivity.this,
                    layoutSetting,
                    getResources().getString(R.string.txt_update_profile_sucess),
                    false,
                    BaseConstant.SNACKBAR_SUCCESS);
            if (LoginResponse.isLogin(SettingActivity.this))
            {
                LoginResponse data = LoginResponse.getCachedLoginResponse(SettingActivity.this);
                if (data != null) {
                    data.setUrlAvatar(rawData.getProfileThumbUrl());
                    try {
                        txtFullname.setText(edtFirstname.getText().toString()+" "+edtLastName.getText().toString());
                        data.setFullName(edtFirstname.getText().toString()+" "+edtLastName.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LoginResponse.saveLoginReponse(data, SettingActivity.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onUpdateProfileApiFail(String errorCode) throws Exception {
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(SettingActivity.this,
                    layoutSetting,
                    getResources().getString(R.string.txt_update_profile_failed),
                    false,
                    BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the logout confirmation is handled; other dialog types passed here are ignored.
     */
    @Override public void onClickOk(byte type) throws Exception {
        switch (type)
        {
            // confirm logout dialog
            case BaseConstant.DIALOG_CONFIRM_LOGOUT:
                onCallLogout();
                break;
        }
    }

    @Override
    public void onVerifyPhone(String code, DialogInterface dialog) throws Exception {
        // Called with the code the driver enters in the verify dialog; it sends the same fields as
        // the direct path but with that code and the raw typed phone, still using the current
        // base64Image.
        UpdateProfileApi.updateProfile(this,LoginResponse.getAuthHeader(driverToken)
                ,this, code
                ,edtPhone.getText()
                .toString(),""
                ,edtEmail.getText().toString()
                ,edtFirstname.getText().toString()
                ,edtLastName.getText().toString()
                ,base64Image);
    }

    /**
     * The phone passed here has already gone through validPhone; the reply arrives in
     * onVerifyPhoneApiSuccess or onVerifyPhoneApiFail.
     */
    private void requestVerifyPhone(String  phone)
    {
        if (driverHasLogin)
        {
            displayLoading();
            try {
                VerifyPhoneApi.verifyPhone(SettingActivity.this,LoginResponse.getAuthHeader(driverToken) ,this,phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onClickCancel(byte type) throws Exception {
    }

    @Override public void onClickCollectCashFromDirection() throws Exception {

    }

    @Override public void onClickChooseCamera() throws Exception {
        picPicker.camera();
    }

    @Override public void onClickChooseLibrary() throws Exception {
        picPicker.gallery();
    }

    @Override
    public void onVerifyPhoneApiSuccess(VerifyResponse rawData) throws Exception {
        hideLoading();
        // Opens the code-entry dialog, whose confirmation comes back through onVerifyPhone.
        CustomizeDialog.displayVerifyPhone(SettingActivity.this, BaseConstant.DIALOG_VERIFY_CODE);
        Toast.makeText(this, getResources().getString(R.string.str_verify_phone_success),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerifyPhoneApiFail(String errorCode) throws Exception {
        hideLoading();
        try {
            // The code dialog opens even when the request fails, alongside the error snackbar, so
            // the driver can still enter a code.
            CustomizeDialog.displayVerifyPhone(SettingActivity.this, BaseConstant.DIALOG_VERIFY_CODE);
            CustomizeDialog.displayNotificationDialog(SettingActivity.this,
                    layoutSetting,
                    getResources().getString(R.string.str_verify_phone_fail),
                    false,
                    BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG into a fixed folder under external storage and
     * returns whether it succeeded. If the folder cannot be created, opening the file throws
     * FileNotFoundException and the method returns false.
     */
    private boolean storeImage(Bitmap imageData, String filename) {
        //get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory() + "/myAppDir/myImages/";
        File sdIconStorageDir = new File(iconsStoragePath);

        //create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();

        try {
            String filePath = iconsStoragePath + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            try {
                imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

                bos.flush();
            } finally {
                // Closing the buffered stream in finally also closes the file stream beneath it,
                // even when compress or flush throws.
                bos.close();
            }

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The asker reports whether this result belongs to its request and was granted; only then
        // is the camera retried, and other results are not passed to the superclass.
        if (writePermissionAsker.onRequestPermissionsResult(requestCode, permissions, grantResults))
            picPicker.camera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PicPicker gets the first look at every activity result; only results it does not consume
        // reach the superclass.
        if (!picPicker.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

}
