/*
 * Lists a driver's past trips and summary rows in two tabbed RecyclerViews, both fed by the same
 * paged history API call. initData sets up the adapters, requests page 0 and selects the history
 * tab. Each successful response appends its trips to lstTrip and its summaries to lstSummary.
 * Scrolling near the end of either list asks for the next page through the shared lastPage
 * counter. isChooseHistory records the selected tab, and the success and error callbacks end by
 * redrawing that tab, which shows either its list or txtNoTrip.
 */
package dorrador.com.driver_order.modules.history_trip;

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
import dorrador.com.driver_order.modules.info_bottom.adapter.ListHistoryAdapter;
import dorrador.com.driver_order.modules.info_bottom.adapter.ListSummaryAdapter;
import dorrador.com.driver_order.modules.models.Summary;
import dorrador.com.driver_order.modules.models.Trip;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.EndlessScrollListener;

public class HistoryTripActivity extends CoreActivity implements ApiManager.IGetHistoryTripResponse{

    @BindView(R.id.layoutContentTrip)
    LinearLayout layoutContentTrip;
    @BindView(R.id.layoutHistoryTrip)
    RecyclerView layoutHistoryTrip;
    @BindView(R.id.layoutSummaryTrip)
    RecyclerView layoutSummaryTrip;
    @BindView(R.id.layoutHistory)
    LinearLayout layoutHistory;
    @BindView(R.id.layoutSummary)
    LinearLayout layoutSummary;
    @BindView(R.id.txtNoTrip)
    CustomizeTextView txtNoTrip;
    @BindView(R.id.txtLayoutHistory)
    CustomizeTextViewRegular txtLayoutHistory;
    @BindView(R.id.txtLayoutSummary)
    CustomizeTextViewRegular txtLayoutSummary;

    private ListHistoryAdapter adapter;
    private ListSummaryAdapter adapterSummary;
    private EndlessScrollListener scrollListenerHistory, scrollListenerSummary;
    /**
     * The last page asked for. The two listeners count pages each on its own, so either asks for
     * the page after this one: a page asked for twice would append its rows twice, and a listener
     * whose page the other had asked for would wait for rows that never come.
     */
    private int lastPage;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Nothing in this class removes rows, so each page's rows are appended after those of the
     * pages before it.
     */
    private List<Trip> lstTrip = new ArrayList<>();
    private List<Summary> lstSummary = new ArrayList<>();
    /**
     * True for the history tab and false for the summary tab. It stays false until initData calls
     * displayStatusButton(true), and resetUI and refreshDataHistoryTrip reuse it to redraw the
     * same tab.
     */
    private boolean isChooseHistory;
    private DividerItemDecoration mDividerItemDecoration;

    @OnClick(R.id.btnBack)
    public void onClickBack(){
        finish();
    }

    @OnClick(R.id.layoutHistory)
    public void onClickHistoryTab(){
        displayStatusButton(true);
    }

    @OnClick(R.id.layoutSummary)
    public void onClickSummaryTab(){
        displayStatusButton(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_history_trip;
    }

    /**
     * The chosen tab gets a white background with main-colour text and the other tab the reverse.
     * For example, false paints layoutSummary white with color_main_button text and layoutHistory
     * color_main_button with white text.
     */
    private void displayStatusButton(boolean isChooseHistory){
        // Stored first so that the redraw below, and later callbacks, use the newly chosen tab.
        this.isChooseHistory= isChooseHistory;
        if(isChooseHistory){
            layoutHistory.setBackgroundColor(getResources().getColor(R.color.white));
            layoutSummary.setBackgroundColor(getResources().getColor(R.color.color_main_button));
            txtLayoutHistory.setTextColor(getResources().getColor(R.color.color_main_button));
            txtLayoutSummary.setTextColor(getResources().getColor(R.color.white));
        }
        else{
            layoutHistory.setBackgroundColor(getResources().getColor(R.color.color_main_button));
            layoutSummary.setBackgroundColor(getResources().getColor(R.color.white));
            txtLayoutHistory.setTextColor(getResources().getColor(R.color.white));
            txtLayoutSummary.setTextColor(getResources().getColor(R.color.color_main_button));
        }

        refreshDisplayListData(isChooseHistory);

    }
    @Override
    protected void initData() throws Exception {

        // The adapters must exist before the first request, because refreshDataHistoryTrip
        // notifies them when page 0 arrives.
        initListHistory();

        requestHistoryTrip(0);

        // Draws the history tab from lstTrip as it stands, which shows txtNoTrip while that list
        // is still empty.
        displayStatusButton(true);


        // Built last, and onResume skips registration while this is still null.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }
    @Override
    protected void onResume() {
        super.onResume();
        // close this screen when a registration or push broadcast arrives
        if (mRegistrationBroadcastReceiver != null) {
            // Registration exceptions are swallowed without logging.
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception err) {
            }
        }

    }
    /**
     * Each RecyclerView gets its own LinearLayoutManager because a layout manager can serve only
     * one view. Each scroll listener watches its own manager, but both call requestNextPage.
     */
    private void initListHistory(){
        adapter = new ListHistoryAdapter(lstTrip,this);
        adapterSummary = new ListSummaryAdapter(lstSummary,this);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        final LinearLayoutManager mLayoutManagerSummary = new LinearLayoutManager(this);
        layoutHistoryTrip.setLayoutManager(mLayoutManager);
        layoutHistoryTrip.setItemAnimator(new DefaultItemAnimator());
        layoutHistoryTrip.setAdapter(adapter);
        layoutSummaryTrip.setLayoutManager(mLayoutManagerSummary);
        layoutSummaryTrip.setItemAnimator(new DefaultItemAnimator());
        layoutSummaryTrip.setAdapter(adapterSummary);
        scrollListenerHistory = new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page argument is ignored, so the shared lastPage counter picks
                // the page; exceptions are printed instead of being thrown out of the scroll
                // callback.
                try {
                    requestNextPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        layoutHistoryTrip.addOnScrollListener(scrollListenerHistory);

        scrollListenerSummary = new EndlessScrollListener(mLayoutManagerSummary) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                try {
                    requestNextPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        layoutSummaryTrip.addOnScrollListener(scrollListenerSummary);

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
    protected void initMenuTop(LinearLayout main, LinearLayout other) throws Exception {

    }

    @Override
    public void onNetworkError(String errorCode) throws Exception {
        // The error notification is anchored on layoutContentTrip, and resetUI keeps any rows
        // already loaded on screen.
        CustomizeDialog.displayNotificationDialog(this,layoutContentTrip,getResources().getString(R.string.txt_network_error),false,BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @Override
    public void onParseDataError(String errorCode, byte typeOfCode) throws Exception {
        // Parse failures and server data errors show the same txt_data_error text; typeOfCode is
        // not used.
        CustomizeDialog.displayNotificationDialog(this,layoutContentTrip,getResources().getString(R.string.txt_data_error),false,BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister errors are swallowed, like the registration errors in onResume.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception err) {
            }
        }
    }

    @Override
    public void onHangOnCrashBug(String errorCode) throws Exception {
        resetUI();

    }

    /**
     * A generic success carries no history rows here, so it only ends the loading state; rows
     * arrive through onGetHistoryTripSuccess.
     */
    @Override
    public void onNetworkSuccess(Object responseObject) throws Exception {
        resetUI();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object responseObject) throws Exception {

    }

    @Override
    public void onDataServerError(String errorCode) throws Exception {
        CustomizeDialog.displayNotificationDialog(this,layoutContentTrip,getResources().getString(R.string.txt_data_error),false,BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        resetUI();
    }

    /**
     * Also reached from requestHistoryTrip when no login is cached, in which case no request is
     * sent.
     */
    @Override
    public void onLoginTokenExpired() throws Exception {
        resetUI();
    }

    @Override
    public void onLoadFragmentSuccess(int idFragment) throws Exception {

    }

    @Override
    public void onClickRelocateLocation() {

    }

    @Override
    public void onResolveStuckingTrip() {

    }

    @Override
    public void onGetHistoryTripSuccess(HistoryTripResponse response) throws Exception {
        refreshDataHistoryTrip(response);
    }

    /**
     * Shared end state for error and non-data callbacks. It hides the spinner and redraws the
     * current tab, so rows already loaded stay shown and the no-trip text shows only without them.
     */
    private void resetUI(){
        hideLoading();
        refreshDisplayListData(isChooseHistory);
    }

    @Override
    public void onGetHistoryTripFailed(String errorCode) throws Exception {
        // A failed history call shows the txt_notrip_today_total string as an error, and rows from
        // earlier pages remain.
        CustomizeDialog.displayNotificationDialog(this,layoutContentTrip,getResources().getString(R.string.txt_notrip_today_total),false,BaseConstant.SNACKBAR_ERROR);
        resetUI();
    }

    private void requestNextPage() throws Exception {
        // Pre-increment: with lastPage still 0 after the initial request, the first load-more asks
        // for page 1 and the next for page 2, whichever list triggers it.
        requestHistoryTrip(++lastPage);
    }

    private void requestHistoryTrip(int page) throws Exception {
        // With a cached login, the request carries an auth header built from the cached token and
        // uses this activity as the response listener; otherwise onLoginTokenExpired runs instead.
        if(LoginResponse.isLogin(this)){
            ApiManager.getHistoryTrip(this,
                    LoginResponse.getAuthHeader(LoginResponse.getCachedLoginResponse(this).getToken()),page,this);
        }
        else{
            onLoginTokenExpired();
        }
        // Called after either branch, once the request has been started.
        displayLoading();

    }

    /**
     * Trips and summaries are appended separately, so a page with trips but no summaries adds only
     * to the history list, and a null response adds nothing. The current tab is then redrawn and
     * loading is hidden.
     */
    public void refreshDataHistoryTrip(HistoryTripResponse response){
        if(response!=null){
            if(!response.getTrip().isEmpty()){
                lstTrip.addAll(response.getTrip());
                adapter.notifyDataSetChanged();
            }
            if(!response.getSummary().isEmpty()){
                lstSummary.addAll(response.getSummary());
                adapterSummary.notifyDataSetChanged();
            }
        }
        displayStatusButton(isChooseHistory);
        hideLoading();
    }

    /**
     * Afterwards exactly one of the three views is visible: the chosen tab's list when it has
     * rows, otherwise txtNoTrip, while the other tab's list is always hidden. For example, on the
     * summary tab with lstSummary empty and lstTrip full, only txtNoTrip shows.
     */
    private void refreshDisplayListData(boolean isChooseHistory){
        if(isChooseHistory){
            if(!lstTrip.isEmpty()) {
                txtNoTrip.setVisibility(View.GONE);
                layoutHistoryTrip.setVisibility(View.VISIBLE);
                layoutSummaryTrip.setVisibility(View.GONE);
            }
            else{
                txtNoTrip.setVisibility(View.VISIBLE);
                layoutHistoryTrip.setVisibility(View.GONE);
                layoutSummaryTrip.setVisibility(View.GONE);
            }
        }
        else{
            if(!lstSummary.isEmpty()){
                txtNoTrip.setVisibility(View.GONE);
                layoutHistoryTrip.setVisibility(View.GONE);
                layoutSummaryTrip.setVisibility(View.VISIBLE);
            }
            else{
                txtNoTrip.setVisibility(View.VISIBLE);
                layoutHistoryTrip.setVisibility(View.GONE);
                layoutSummaryTrip.setVisibility(View.GONE);
            }
        }

    }

}
