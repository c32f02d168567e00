/*
 * Runs the driver's payment screen. It shows promotion and account balances, and lets the driver
 * apply a promotion code, top up with a serial card, or transfer money to a rider or driver
 * account. Balances are fetched on every resume, and the account balance is cached in
 * accountBalance so the transfer form can be checked against it. Each action checks its input,
 * then calls its static API helper with the driver's auth header and this activity as the
 * callback. The matching callbacks report the result as a snackbar through CustomizeDialog. When
 * the driver is not logged in, the action goes to onLoginTokenExpired instead of calling the API.
 */
package dorrador.com.driver_order.modules.payment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApplyPromotionCodeApi;
import dorrador.com.driver_order.modules.api.ApplySerialCardApi;
import dorrador.com.driver_order.modules.api.GetBalanceInfoApi;
import dorrador.com.driver_order.modules.api.TransferMoneyApi;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.promotion.ApplyCodeResponse;
import dorrador.com.driver_order.modules.promotion.BalanceResponse;
import dorrador.com.driver_order.modules.promotion.PromotionResponse;
import dorrador.com.driver_order.modules.promotion.TransferResponse;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.KeyboardUtils;

/**
 * CoreActivity's lifecycle hooks and the map, fragment and trip callbacks are left empty here.
 * Only the balance fetch in onResume and the button handlers start any work.
 */
public class PaymentActivity extends CoreActivity implements TransferMoneyApi.ITransferMoneyApi, ApplyPromotionCodeApi.IApplyPromotionCodeApi, ApplySerialCardApi.IApplySerialCardApi, GetBalanceInfoApi.IGetBalanceInfoApi {
    @BindView(R.id.layoutDriveML)
    LinearLayout drawer;
    @BindView(R.id.tv_number_free_trip)
    TextView tvNumberFreeTrip;
    @BindView(R.id.tv_number_amount)
    TextView tvNumberAmount;
    @BindView(R.id.tv_nap_the)
    TextView tvSoDuTKNapthe;
    @BindView(R.id.edt_input_code)
    EditText edtInputCode;
    @BindView(R.id.edt_input_nap_the_code)
    EditText edtInputNapthe;
    @BindView(R.id.edt_input_sdt_chuyen_tien)
    EditText edtInputSdtChuyentien;
    @BindView(R.id.edt_input_so_tien)
    EditText edtInputSoTien;
    @BindView(R.id.edt_input_mk_chuyen_tien)
    EditText edtInputMkChuyentien;
    @BindView(R.id.expand_add_promotion_code)
    ExpandableRelativeLayout expandableAddPromotionCode;
    @BindView(R.id.expand_add_nap_the)
    ExpandableRelativeLayout expandableAddNapthe;
    @BindView(R.id.expand_chuyen_tien)
    ExpandableRelativeLayout expandableChuyenTien;
    @BindView(R.id.cb_for_customer)
    RadioButton cbForCustomer;
    @BindView(R.id.cb_for_driver)
    RadioButton cbForDriver;
    @BindView(R.id.tvTkChuyenTIen)
    TextView tvTkChuyenTIen;
    /**
     * Account balance from the last successful balance fetch. It stays 0.0 until one arrives, so
     * before then onClickChuyentien rejects any positive transfer amount.
     */
    private double accountBalance;

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        finish();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Balances are fetched again each time the screen returns to the foreground. The
            // loading indicator shown here is hidden in onGetBalanceInfoApiSuccess or
            // onGetBalanceInfoApiFail.
            if (driverHasLogin) {
                displayLoading();
                GetBalanceInfoApi.getBalance(this, LoginResponse.getAuthHeader(driverToken), this);
            } else {
                onLoginTokenExpired();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
    protected void initMenuTop(LinearLayout leftBtn, LinearLayout rightBtn) throws Exception {

    }

    /**
     * These generic error and success hooks only hide the loading indicator; none of them shows a
     * message or clears input.
     */
    @Override
    public void onNetworkError(String msgError) throws Exception {
        hideLoading();

    }

    @Override
    public void onParseDataError(String msgError, byte whatTypeDialog) throws Exception {
        hideLoading();

    }

    @Override
    public void onHangOnCrashBug(String msgError) throws Exception {
        hideLoading();

    }

    @Override
    public void onNetworkSuccess(Object passData) throws Exception {
        hideLoading();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object passData) throws Exception {
        hideLoading();
    }

    @Override
    public void onDataServerError(String msgError) throws Exception {
        hideLoading();

    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        hideLoading();

    }

    /**
     * Both token expiry and the not-logged-in branches of the three actions end up here.
     */
    @Override
    public void onLoginTokenExpired() throws Exception {
        hideLoading();
        callLoginActivityWithFcmId();

    }

    @Override
    public void onLoadFragmentSuccess(int fragmentNumber) throws Exception {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    /**
     * Reads the stored Firebase registration id. Only when a login is recorded and the id exists
     * does it start LoginActivity for a result with request code 888. If either check fails,
     * nothing happens and the driver stays on this screen.
     */
    private void callLoginActivityWithFcmId() throws Exception {
        SharedPreferences pref = this.getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, 0); // 0 - for private mode
        String regId = pref.getString("regId", null);
        if (LoginResponse.isLogin(this) && regId != null) {
            Log.e("TEST", "Firebase reg id available");
            Log.v("TEST", "onLoginTokenExpired 2");

            // The bundle carries the registration id and the forced-logout text under BaseConstant
            // keys for LoginActivity to read.
            Bundle bd = new Bundle();
            bd.putString(BaseConstant.PASS_REG_FCM_ID_LOGIN_ACTIVITY, regId);
            bd.putString(BaseConstant.PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY, getResources().getString(R.string.txt_force_log_out));
            startAnotherActivityWithResult(LoginActivity.class, bd, false, null,
                    888);

        }


    }

    @Override
    public void onTransferMoneyApiSuccess(TransferResponse response) throws Exception {
        // Clears the password and amount fields, but the phone number and the role choice stay as
        // they were. accountBalance and the balance labels are not refreshed here; they update on
        // the next onResume.
        clearTransferInput();
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_chuyentien_added), false, BaseConstant.SNACKBAR_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransferMoneyApiFail(String msgError) throws Exception {
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, msgError, false, BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Whether the text reads as a number; an empty field or a lone "." does not.
     */
    private boolean isAmount(String text) {
        try {
            // Double.parseDouble also accepts surrounding whitespace and exponent forms such as
            // "1e3", so both count as amounts.
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void clearTransferInput() {
        edtInputMkChuyentien.setText("");
        edtInputSoTien.setText("0");
        edtInputSoTien.setText("");
    }


    //Add promotion code
    @Override
    public void onApplyPromotionCodeApiSuccess(PromotionResponse response) throws Exception {
        // The input is cleared outside the try block, so the field is emptied even if showing the
        // dialog throws.
        clearPromotionCodeInput();
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_promotion_code_added), false, BaseConstant.SNACKBAR_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the failure as msgError tells it, as the already-used and not-found callbacks do.
     */
    @Override
    public void onApplyPromotionCodeApiFail(String msgError) throws Exception {
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, msgError, false, BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplyPromotionCodeAlreadyUse(String msgError) throws Exception {
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, msgError, false, BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplyPromotionCodeNotFound(String msgError) throws Exception {
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, msgError, false, BaseConstant.SNACKBAR_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearPromotionCodeInput() {
        edtInputCode.setText("");
    }


    //Add Serial code
    @Override
    public void onApplySerialCardApiSuccess(ApplyCodeResponse response) throws Exception {
        // Clears the serial field, then writes the returned money straight into the card balance
        // label with a "đ" prefix instead of formatting it through CurrencyFormatUtils.
        // tvTkChuyenTIen and accountBalance keep their last fetched values until the next
        // onResume.
        clearSerialCardInput();
        hideLoading();
        try {
            CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_napthe_added), false, BaseConstant.SNACKBAR_SUCCESS);
            tvSoDuTKNapthe.setText("đ" + response.getMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void clearSerialCardInput() {
        edtInputNapthe.setText("");
    }

    @Override
    public void onApplySerialCardApiFail(String msgError) throws Exception {
        hideLoading();
        try {
            // msgError is not shown; every card failure displays the same fixed string resource.
            CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_napthe_already_use), false, BaseConstant.SNACKBAR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the soft keyboard, using drawer as the anchor view.
     */
    private void closeKeyboard() {
        KeyboardUtils.hideKeyboard(this, drawer);
    }

    @OnClick(R.id.header_add_promotion_code)
    void onExpandAddPromotionCode() {
    }

    /**
     * Toggles the card top-up section and always collapses the transfer section.
     * onExpandChuyentien does the reverse, so opening either one closes the other.
     */
    @OnClick(R.id.layout_expand_nap_the)
    void onExpandNapthe() {
        if (expandableAddNapthe.isExpanded()) {
            expandableAddNapthe.collapse();
        } else {
            expandableAddNapthe.expand();
        }
        expandableChuyenTien.collapse();
    }

    @OnClick(R.id.layout_expand_chuyen_tien)
    void onExpandChuyentien() {
        if (expandableChuyenTien.isExpanded()) {
            expandableChuyenTien.collapse();
        } else {
            expandableChuyenTien.expand();
        }
        expandableAddNapthe.collapse();
    }

    @OnClick(R.id.tv_add_promotion_code)
    void addPromotionCode() {
        try {
            // An empty code shows an error and makes no call. The check is on the raw text, so a
            // code made only of spaces is sent as it is.
            if (edtInputCode.getText().toString().isEmpty()) {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_errror_input_promotion_seri_card), false, BaseConstant.SNACKBAR_ERROR);
            } else {
                String codePromotion = edtInputCode.getText().toString();
                try {
                    if (driverHasLogin) {
                        ApplyPromotionCodeApi.applyPromotionCode(this, LoginResponse.getAuthHeader(driverToken), this, codePromotion);
                    } else {
                        onLoginTokenExpired();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The keyboard is closed whether the API call started or the login path was taken.
                closeKeyboard();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.tv_nap_the_input)
    void addNapthe() {
        if (edtInputNapthe.getText().toString().isEmpty()) {
            try {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_errror_input_seri_card), false, BaseConstant.SNACKBAR_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String codeNapthe = edtInputNapthe.getText().toString();
            try {
                // Loading is shown before the login check, so on the not-logged-in path
                // onLoginTokenExpired hides it again.
                displayLoading();
                if (driverHasLogin) {
                    ApplySerialCardApi.applySerialCard(this, LoginResponse.getAuthHeader(driverToken), this, codeNapthe);
                } else {
                    onLoginTokenExpired();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeKeyboard();
        }

    }

    @OnClick(R.id.tv_chuyen_tien_input)
    void onClickChuyentien() {
        // The checks run in a fixed order, and the first failure shows its message and stops:
        // phone, amount parse, role chosen, amount within accountBalance, then password. The
        // amount must parse before it is compared, so parseDouble in the balance check cannot
        // throw. Example: with accountBalance 50000, "60000" is rejected but "50000" passes,
        // because the test is strictly greater than.
        if (edtInputSdtChuyentien.getText().toString().isEmpty()) {
            try {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_input_sdt), false, BaseConstant.SNACKBAR_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isAmount(edtInputSoTien.getText().toString())) {
            try {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_input_transfer_money), false, BaseConstant.SNACKBAR_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!cbForCustomer.isChecked() && !cbForDriver.isChecked()) {
            try {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_error_not_choose_transfer_type), false, BaseConstant.SNACKBAR_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Double.parseDouble(edtInputSoTien.getText().toString()) > accountBalance) {
            try {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_error_not_transfer_big_money), false, BaseConstant.SNACKBAR_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (edtInputMkChuyentien.getText().toString().isEmpty()) {
            try {
                CustomizeDialog.displayNotificationDialog(this, drawer, getResources().getString(R.string.str_input_password), false, BaseConstant.SNACKBAR_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The role defaults to rider. If both buttons report checked, the customer check runs
            // last, so rider wins.
            String roles = "rider";
            if (cbForDriver.isChecked()) {
                roles = "driver";
            }
            if (cbForCustomer.isChecked()) {
                roles = "rider";
            }

            try {
                displayLoading();
                if (driverHasLogin) {
                    // The amount is parsed again from the field; isAmount has already accepted
                    // this text, so the parse cannot throw here.
                    TransferMoneyApi.chuyentien(this, LoginResponse.getAuthHeader(driverToken), this, roles, edtInputSdtChuyentien.getText().toString(), Double.parseDouble(edtInputSoTien.getText().toString
                            ()), edtInputMkChuyentien.getText().toString());
                } else {
                    onLoginTokenExpired();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeKeyboard();
        }

    }


    @Override
    public void onGetBalanceInfoApiSuccess(BalanceResponse response) throws Exception {
        // The promotion balance goes to tvNumberAmount, and the account balance goes to both the
        // card label and the transfer label. The free trip count is shown followed by the
        // str_free_trip text. The same account balance is cached in accountBalance for the
        // transfer limit check.
        hideLoading();
        tvNumberAmount.setText(CurrencyFormatUtils.returnShortMoney(response.getData().getPromotion().getBalance()));
        tvSoDuTKNapthe.setText(CurrencyFormatUtils.returnShortMoney(response.getData().getAccount().getBalance()));
        tvNumberFreeTrip.setText(response.getData().getPromotion().getFree_trips() + getResources().getString(R.string.str_free_trip));
        tvTkChuyenTIen.setText(CurrencyFormatUtils.returnShortMoney(response.getData().getAccount().getBalance()));
        accountBalance = response.getData().getAccount().getBalance();
    }

    @Override
    public void onGetBalanceInfoApiFail(String msgError) throws Exception {
        // A failure only hides loading and leaves the labels and accountBalance as they were.
        // accountBalance is still 0.0 if no fetch has succeeded yet.
        hideLoading();

    }
}
