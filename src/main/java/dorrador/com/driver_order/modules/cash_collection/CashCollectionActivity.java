/*
 * Shows the fare breakdown for a finished booking and lets the driver confirm that cash was
 * collected. initData decodes a CalculateResponse from the launch bundle, fills each view through
 * CashCollectionPresenter and computes the total. refreshLayout then attaches a watcher so that
 * editing the toll recomputes the total. Pressing the collection button sends the booking id, toll
 * and total to ApiManager.confirmCashCollected, and the outcome arrives through the
 * IConfirmCashCollectedResponse callbacks. On success the total and drop-off address are returned
 * to the caller. initPresenter has to run before initData, because initData calls the presenter.
 */
package dorrador.com.driver_order.modules.cash_collection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

/**
 * Takes presenter callbacks as CashCollectionListener, the confirm request's outcome as
 * IConfirmCashCollectedResponse and dialog button events as CustomizeDialogListener.
 */
public class CashCollectionActivity extends CoreActivity implements CashCollectionListener, ApiManager.IConfirmCashCollectedResponse, CustomizeDialog.CustomizeDialogListener {

    /**
     * These view fields are filled by CashCollectionActivity_ViewBinding and set back to null by
     * its unbind, so they are usable only between the two.
     */
    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;
    @BindView(R.id.txt_total_cost)
    CustomizeTextViewRegular txtTotalCost;
    @BindView(R.id.txt_trip_fare)
    CustomizeTextView txtTripFare;
    @BindView(R.id.txt_toll)
    EditText txtToll;
    @BindView(R.id.txt_rider_discount)
    CustomizeTextView txtRiderDiscount;
    @BindView(R.id.txtTypeCash)
    CustomizeTextView txtCashType;
    @BindView(R.id.txtDistance)
    CustomizeTextView txtDistance;
    @BindView(R.id.txtPickupAddress)
    CustomizeTextView txtPickupAddress;
    @BindView(R.id.txtDropoffAddress)
    CustomizeTextView txtDropoffAddress;
    @BindView(R.id.txtTimeStart)
    CustomizeTextView txtTimeStart;
    @BindView(R.id.txtTimeEnd)
    CustomizeTextView txtTimeEnd;
    @BindView(R.id.txt_title_rider_outstanding_balance)
    CustomizeTextView txtTitleRiderBalance;
    @BindView(R.id.btn_cash_collection)
    Button btnCashCollection;
    @BindView(R.id.imgMap)
    WebView imgMap;

    private CashCollectionPresenter presenter;
    /**
     * toll follows the toll field as it is edited. totalCost is computed in initData and again on
     * each toll edit, so it always matches the displayed total.
     */
    private double toll = 0;
    private double totalCost = 0;
    /**
     * Read from the launch bundle. While it is null, pressing the collection button hides the
     * loading indicator and sends no request.
     */
    private String bookingId;
    /**
     * Decoded in initData, then read again by the toll watcher and by
     * onConfirmCashCollectedSuccess to recompute the total.
     */
    private CalculateResponse cash;
    /**
     * Created in initData, registered in onResume and unregistered in onPause, so it only reacts
     * while the screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @OnClick(R.id.btn_need_help)
    public void onClickNeedHelp() {
        if (!isClick()) {

        }
    }

    @OnClick(R.id.btn_cash_collection)
    public void onClickCashCollection() {
        // The loading indicator is shown before the click check. setClick(true) then blocks repeat
        // presses until resetUi clears the flag from one of the response callbacks.
        displayLoading();
        if (!isClick()) {
            if (bookingId != null) {
                try {
                    setClick(true);
                    // The auth header is built from the token of the cached login response. The
                    // request sends the current toll and totalCost fields, so it reflects any toll
                    // the driver has typed.
                    ApiManager.confirmCashCollected(CashCollectionActivity.this, CashCollectionActivity.this, LoginResponse.getAuthHeader(LoginResponse.getCachedLoginResponse(CashCollectionActivity.this).getToken()), bookingId, toll, totalCost, 0, 0, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else hideLoading();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cash_collection;
    }

    @Override
    protected void initData() throws Exception {
        Bundle bundle = getBundle();
        if (bundle != null) {
            // The fare arrives as a JSON string in the bundle and is decoded with Gson into
            // CalculateResponse. Without that string, no view is filled and cash stays null.
            String dataObj = bundle.getString(BaseConstant.PASS_CASH_COLLECTION);
            if (dataObj != null) {
                cash = (new Gson()).fromJson(dataObj, CalculateResponse.class);
                bookingId = bundle.getString(BaseConstant.PASS_BOOKING_ID_COLLECTION);
                // Seeding toll with the road fee means the first total includes it before any
                // edit.
                toll = cash.getRoadFee();
                //calculate the total on first entry
                presenter.displayRiderBalance(txtTitleRiderBalance, cash.getPrice());
                presenter.displayRiderDiscount(txtRiderDiscount, cash.getDiscount());
                // A non-zero road fee locks the toll field, so the driver can only type a toll
                // when the server sent 0.
                presenter.displayToll(txtToll, cash.getRoadFee());
                // For example, price 20, road fee 5, trip fare 100 and discount 10 give 20 + 5 +
                // 100 - 10 = 115.
                totalCost = calculateTotal(cash.getPrice(), toll, cash.getTripFare(), cash.getDiscount());
                presenter.displayTotalCost(txtTotalCost, totalCost);

                presenter.displayTripFare(txtTripFare, cash.getTripFare());
                presenter.displayDistance(txtDistance, cash.getDistance());
                presenter.displayAddress(txtPickupAddress, cash.getPickupAddress());
                presenter.displayAddress(txtDropoffAddress, cash.getDropoff_address());
                presenter.displayTime(txtTimeStart, cash.getTimeStart(), CashCollectionActivity.this);
                presenter.displayTime(txtTimeEnd, cash.getTimeEnd(), CashCollectionActivity.this);
                presenter.displayCashType(txtCashType, cash.getMethod(), CashCollectionActivity.this);
                // The map is shown only when the image path is non-null, non-empty and not the
                // literal text "null". It is loaded as a URL, with wide viewport and overview mode
                // so the page fits the view's width.
                if (cash.getImgPath() != null && !cash.getImgPath().isEmpty() && !cash.getImgPath().equals("null")) {
                    imgMap.setVisibility(View.VISIBLE);
                    imgMap.getSettings().setJavaScriptEnabled(true);
                    imgMap.setBackgroundColor(Color.WHITE);
                    imgMap.getSettings().setLoadWithOverviewMode(true);
                    imgMap.getSettings().setUseWideViewPort(true);
                    imgMap.setScrollbarFadingEnabled(false);
                    imgMap.loadUrl(cash.getImgPath());
                } else imgMap.setVisibility(View.GONE);
            }
        }
        //finish this screen when a local broadcast arrives
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // The intent's contents are not read: any broadcast matching either filter closes the
            // screen.
            @Override
            public void onReceive(Context context, Intent intent) {
                CashCollectionActivity.this.finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // The same receiver is registered under two filters. The single unregisterReceiver
                // call in onPause removes it from both.
                LocalBroadcastManager.getInstance(CashCollectionActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                LocalBroadcastManager.getInstance(CashCollectionActivity.this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(CashCollectionActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Adds balance, toll and trip fare, then subtracts the discount, e.g. 0 + 0 + 50 - 60 = -10. A
     * negative result is passed on unchanged.
     */
    private double calculateTotal(double riderBalance, double toll, double tripFare, double riderDiscount) {
        return riderBalance + toll + tripFare - riderDiscount;
    }

    @Override
    protected void refreshLayout() throws Exception {
        // Recomputes and redisplays the total on each change to the toll text, using the stored
        // fare values from cash.
        txtToll.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text gives a toll of 0, and so does text that Double.parseDouble
                    // rejects. For example, "12." parses to 12.0, while "1,5" throws, leaving toll
                    // at 0 so the total becomes price + trip fare - discount.
                    if (!s.toString().isEmpty()) {
                        toll = 0;
                        try {
                            toll = Double.parseDouble(txtToll.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else toll = 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    toll = 0;
                }
                totalCost = calculateTotal(cash.getPrice(), toll, cash.getTripFare(), cash.getDiscount());
                presenter.displayTotalCost(txtTotalCost, totalCost);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The custom typeface is applied to the toll field and the button only when the base
        // activity supplies one.
        if (getTypeface() != null) {
            txtToll.setTypeface(getTypeface());
            btnCashCollection.setTypeface(getTypeface());
        }
    }

    @Override
    protected void initPresenter() throws Exception {
        presenter = new CashCollectionPresenter();
        presenter.setListener(CashCollectionActivity.this);
    }

    @Override
    protected void testDefaultValue() {

    }

    @Override
    protected void initMenuTop(LinearLayout menuTop, LinearLayout menuBottom) throws Exception {

    }

    @Override
    public void onNetworkError(String errMessage) throws Exception {
        // The error text is a fixed string resource; errMessage is not shown.
        resetUi();
        CustomizeDialog.displayNotificationDialog(CashCollectionActivity.this, layoutContent, getResources().getString(R.string.txt_network_error), false, BaseConstant.SNACKBAR_ERROR);
    }

    @Override
    public void onParseDataError(String errMessage, byte dialogType) throws Exception {
        resetUi();
        CustomizeDialog.displayNotificationDialog(CashCollectionActivity.this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);

    }

    @Override
    public void onHangOnCrashBug(String errMessage) throws Exception {
        resetUi();
    }

    @Override
    public void onNetworkSuccess(Object responseObj) throws Exception {
        resetUi();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object responseObj) throws Exception {
        resetUi();
    }

    /**
     * Clears the click flag and the loading indicator. Each success and error callback here calls
     * it, so the collection button works again after any outcome of a request.
     */
    private void resetUi() {
        setClick(false);
        hideLoading();
    }

    @Override
    public void onDataServerError(String errMessage) throws Exception {
        resetUi();
        CustomizeDialog.displayNotificationDialog(CashCollectionActivity.this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);

    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        resetUi();
    }

    @Override
    public void onLoginTokenExpired() throws Exception {
        resetUi();
    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    @Override
    public void onClickCashCollectionSuccess() throws Exception {
        // A success notification is shown, then the screen closes straight away.
        CustomizeDialog.displayNotificationDialog(CashCollectionActivity.this, layoutContent, getResources().getString(R.string.txt_snackbar_success), false, BaseConstant.SNACKBAR_SUCCESS);
        resetUi();
        finish();
    }

    @Override
    public void onClickOk(byte currentState) throws Exception {

    }

    @Override
    public void onVerifyPhone(String code, DialogInterface dialogInterface) throws Exception {

    }

    @Override
    public void onClickCancel(byte currentState) throws Exception {

    }

    @Override
    public void onClickCollectCashFromDirection() throws Exception {

    }

    /**
     * The total returned uses the current toll, as totalCost does. The extras go back on the launching
     * intent with RESULT_OK. If cash is null, the screen stays open.
     */
    @Override
    public void onConfirmCashCollectedSuccess(CoreResponse response) throws Exception {
        resetUi();
        if (cash != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble(BaseConstant.PASS_CASH_COLLECTION, calculateTotal(cash.getPrice(), toll, cash.getTripFare(), cash.getDiscount()));
            // The address is read back from the view, so when the response had no drop-off address
            // the caller receives the R.string.txt_none text set by displayAddress.
            bundle.putString(BaseConstant.PASS_ADDRESS_AFTER_CALCULATE_CASH, txtDropoffAddress.getText().toString());
            // putExtras adds to the intent that started this activity, so its original extras go
            // back to the caller together with these two.
            setResult(Activity.RESULT_OK, (getIntent().putExtras(bundle)));
            finish();
        }
    }

    @Override
    public void onConfirmCashCollectedFailed(String message) throws Exception {
        resetUi();
        CustomizeDialog.displayNotificationDialog(CashCollectionActivity.this, layoutContent, getResources().getString(R.string.txt_confirm_cash_fail), false, BaseConstant.SNACKBAR_ERROR);

    }

    @Override
    public void onClickChooseCamera() throws Exception {

    }

    @Override
    public void onClickChooseLibrary() throws Exception {

    }

    @Override
    public void onLoadFragmentSuccess(int state) throws Exception {

    }
}
