/*
 * Shows today's trips in a scrolling list, and closes itself when a matching local broadcast
 * arrives. initData ties the adapter to lstTrip, requests page 0 with this activity as the
 * response callback, and builds the receiver that onResume registers and onPause unregisters. A
 * successful reply goes through onGetHistoryTripTodaySuccess into refreshDataHistoryTrip, which
 * appends trips and switches between the list and the no-trip text. Error and other generic
 * callbacks end in resetUI, which hides the spinner and shows the no-trip text.
 */
package dorrador.com.driver_order.modules.history_trip_today;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.info_bottom.adapter.ListHistoryTodayAdapter;
import dorrador.com.driver_order.modules.models.Trip;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.EndlessScrollListener;

public class HistoryTripTodayActivity extends CoreActivity implements ApiManager.IGetHistoryTripTodayResponse {

    @BindView(R.id.layoutHistoryTrip) RecyclerView layoutHistoryTrip;
    @BindView(R.id.txtNoTrip) CustomizeTextView txtNoTrip;
    @BindView(R.id.layoutContent) LinearLayout layoutContent;

    /**
     * Trips handed to the adapter when it is built; refreshDataHistoryTrip only appends to this
     * list and then calls notifyDataSetChanged.
     */
    private List<Trip> lstTrip = new ArrayList<>();
    private DividerItemDecoration mDividerItemDecoration;
    private ListHistoryTodayAdapter adapter;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private EndlessScrollListener scrollListenerHistory;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_history_trip_today;
    }

    @Override
    protected void initPresenter() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        // The adapter has to exist before the request goes out, because the success path calls
        // adapter.notifyDataSetChanged.
        initListHistory();
        requestHistoryTrip(0);
        // Any intent that matches the filters registered in onResume finishes the activity; the
        // intent's contents are never read.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is created only in initData, so the null check skips unregistering if that
        // has not run; any failure while unregistering is swallowed.
        if(mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception e) {

            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered under REGISTRATION_COMPLETE and PUSH_NOTIFICATION, so
        // either action closes the screen while it is resumed; the single unregisterReceiver in
        // onPause removes both registrations.
        if(mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                // register new push message receiver
                // by doing this, the activity will be notified each time a new message arrives
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void refreshLayout() throws Exception {

    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout mainMenu, LinearLayout subMenu) throws Exception {

    }

    private void initListHistory() {
        adapter = new ListHistoryTodayAdapter(lstTrip, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        layoutHistoryTrip.setLayoutManager(mLayoutManager);
        layoutHistoryTrip.setItemAnimator(new DefaultItemAnimator());
        layoutHistoryTrip.setAdapter(adapter);
    }


    @Override
    public void onNetworkError(String errorCode) throws Exception {
        // Shows the network-error snackbar anchored to layoutContent, then falls back to the empty
        // state.
        CustomizeDialog.displayNotificationDialog(HistoryTripTodayActivity.this, layoutContent, getResources().getString(R.string.txt_network_error), false, BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        finish();
    }

    @Override
    public void onParseDataError(String errMessage, byte errType) throws Exception {
        CustomizeDialog.displayNotificationDialog(HistoryTripTodayActivity.this, layoutContent, getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @Override
    public void onHangOnCrashBug(String errMessage) throws Exception {
        resetUI();
    }

    /**
     * The generic success callback also falls back to the empty state; trips are displayed only
     * through onGetHistoryTripTodaySuccess.
     */
    @Override
    public void onNetworkSuccess(Object responseNetwork) throws Exception {
        resetUI();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object passData) throws Exception {

    }

    @Override
    public void onDataServerError(String errorCode) throws Exception {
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
    public void onLoadFragmentSuccess(int currentState) throws Exception {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    /**
     * The refresh flag is not passed on, so every result is appended to lstTrip.
     */
    @Override
    public void onGetHistoryTripTodaySuccess(HistoryTripResponse history, boolean refresh) throws Exception {
        refreshDataHistoryTrip(history);
    }
    /**
     * Hides the spinner and shows only the no-trip text, even when lstTrip already holds trips
     * from an earlier page.
     */
    private void resetUI() {
        hideLoading();
        txtNoTrip.setVisibility(View.VISIBLE);
        layoutHistoryTrip.setVisibility(View.GONE);
    }

    @Override
    public void onGetHistoryTripTodayFailed(String errorCode) throws Exception {
        resetUI();
    }

    /**
     * Sends the request for one page of today's trips, with the cached login token as the auth
     * header; without a stored login it calls onLoginTokenExpired instead. displayLoading runs
     * after either branch.
     */
    private void requestHistoryTrip(int page) throws Exception{

        if(LoginResponse.isLogin(HistoryTripTodayActivity.this)) {
            // This activity is both the context and the callback, so the reply arrives in one of
            // the IGetHistoryTripTodayResponse methods above.
            ApiManager.getTripToday(HistoryTripTodayActivity.this, LoginResponse.getAuthHeader(LoginResponse.getCachedLoginResponse(HistoryTripTodayActivity.this).getToken()), page, HistoryTripTodayActivity.this, false);
        }
        else {
            onLoginTokenExpired();
        }
        displayLoading();
    }

    /**
     * On a null or empty response the list stays visible if earlier pages added trips, and
     * otherwise the no-trip text replaces it. For example, if page 0 brought 3 trips and a later
     * page is empty, all 3 stay shown. hideLoading runs on every path.
     */
    public void refreshDataHistoryTrip(HistoryTripResponse response) {
        if(response != null && !response.getTrip().isEmpty()) {
            lstTrip.addAll(response.getTrip());
            adapter.notifyDataSetChanged();
            txtNoTrip.setVisibility(View.GONE);
            layoutHistoryTrip.setVisibility(View.VISIBLE);
        }
        else {
            if(!lstTrip.isEmpty()) {
                txtNoTrip.setVisibility(View.GONE);
                layoutHistoryTrip.setVisibility(View.VISIBLE);
            }
            else {
                txtNoTrip.setVisibility(View.VISIBLE);
                layoutHistoryTrip.setVisibility(View.GONE);
            }
        }
        hideLoading();
    }
}
