/*
 * Screen where a driver searches for a new drop-off place and submits it for a booking. Typed text
 * is debounced on handler, passed through ChangeDropOffPresenter back into
 * onSearchNewDropOffAddress, and sent to SuggestedPlaceApi centred on mLocation. The success and
 * fail callbacks refill lstSuggest and switch which of the list, spinner, clear button and empty
 * message are visible. Tapping a suggestion calls ChangeDropOffApi; on success the chosen address
 * and coordinates go back to the caller as a JSON result and the screen closes. The fields
 * mLocation, lastAddress and the newDropOff values carry state between these steps, and either
 * registered broadcast closes the screen while it is in the foreground.
 */
package dorrador.com.driver_order.modules.change_dropoff;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.api.ChangeDropOffApi;
import dorrador.com.driver_order.modules.api.suggested_places.SuggestedPlaceApi;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.change_dropoff.adapter.ListChangeDropOffAdapter;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestLocation;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestedPlacesResponse;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.KeyboardUtils;

public class ChangeDropOffActivity extends CoreActivity implements ChangeDropOffListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse, ListChangeDropOffAdapter.IListChangeDropOffAdapterListener, ChangeDropOffApi.IChangeDropOffApiResponse {


    @BindView(R.id.rvSuggestPlaces)
    RecyclerView rvSuggestPlaces;

    @BindView(R.id.loading)
    ProgressBar loading;

    @BindView(R.id.btnClear)
    LinearLayout btnClear;

    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;

    @BindView(R.id.edFindPlace)
    EditText edFindPlace;

    @BindView(R.id.txtNoTrip)
    CustomizeTextView txtNoTrip;

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        this.finish();
    }

    @OnClick(R.id.btnClear)
    public void onClickClear() {
        // Clearing the text fires afterTextChanged with an empty string, which schedules nothing;
        // the next line then drops any search still waiting.
        edFindPlace.setText("");
        handler.removeCallbacksAndMessages(null);
        displayNoneSearchingPlaces();
        // Resetting lastAddress lets the same address be searched again. mLocation goes back to
        // the location the screen was opened with, so later searches are centred there again.
        lastAddress = "";
        // If the intent has no location extra, Gson returns null for a null string, so mLocation
        // is null again and searches are skipped until a place is picked.
        mLocation = new Gson().fromJson(getIntent().getStringExtra(BaseConstant.PASS_KEY_LOCATION_CHANGE_DROPOFF), Location.class);
    }


    /**
     * Backing list for the adapter; refreshListSuggestedPlaces refills this same list in place
     * rather than replacing it.
     */
    private List<SuggestLocation> lstSuggest = new ArrayList<>();
    /**
     * Created only by a refreshListSuggestedPlaces call with isFirst true; later refreshes call
     * notifyDataSetChanged on it.
     */
    private ListChangeDropOffAdapter adapter;
    private ChangeDropOffPresenter presenter;
    /**
     * Read from the intent extras; when it is absent, requestChangeDropOff sends nothing.
     */
    private String bookingId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_drop_off;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the location extra is missing, mLocation stays null, which stops both searching and
        // the change request.
        Bundle bundle = getIntent().getExtras();
        String locationString = null;
        if (bundle != null) {
            locationString = bundle.getString(BaseConstant.PASS_KEY_LOCATION_CHANGE_DROPOFF);
            bookingId = bundle.getString(BaseConstant.PASS_KEY_BOOKINGID_CHANGE_DROPOFF);
            if (locationString != null) {
                mLocation = new Gson().fromJson(locationString, Location.class);
            }
        }
    }

    @Override
    protected void initData() throws Exception {
        // TODO default view when open activity
        refreshListSuggestedPlaces(true, lstSuggest, null);

        // TODO search suggested places while user enters address
        edFindPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(final Editable s) {
                //TODO only access server when user entered a key search longer than 3 chars that differs from the chosen address
                if (!s.toString().isEmpty() && s.toString().length() > 3 && !lastAddress.equals(s.toString())) {
                    // restart the delay while user keeps typing
                    handler.removeCallbacksAndMessages(null);
                    // Typing "Main St" quickly reposts this task on each keystroke from the fourth
                    // on, so one search runs, 1000 ms after the last key. s is read when the task
                    // runs, so it carries the text at that moment.
                    handler.postDelayed((new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // No request is sent without a location, so no spinner either.
                                if (mLocation != null)
                                    displaySearchingPlaces();
                                // Goes through the presenter back into onSearchNewDropOffAddress;
                                // any exception here is only printed.
                                presenter.onFindingSuggestPlaces(s.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }), 1000);
                }
            }
        });

        // Any broadcast matching the two filters registered in onResume closes this screen.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ChangeDropOffActivity.this.finish();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // A single unregister removes the receiver from both filters registered in
                // onResume.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This handler hides CoreActivity's, which the super call clears, so a debounced search
        // still pending is dropped here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips registration when the receiver has not been created.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // TODO receive data from Push msg
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void refreshLayout() throws Exception {

    }

    @Override
    protected void initPresenter() throws Exception {
        //TODO ============= INIT PRESENTER =========================
        presenter = new ChangeDropOffPresenter();
        // With this activity as listener, presenter.onFindingSuggestPlaces calls straight back
        // into onSearchNewDropOffAddress.
        presenter.setListener(this);
    }

    @Override
    protected void testDefaultValue() {

    }

    @Override
    protected void initMenuTop(LinearLayout otherView, LinearLayout viewFragment) throws Exception {

    }


    /**
     * isFirst chooses between building the adapter and notifying it. A null lstData leaves the
     * list untouched but still hides the spinner. The keyboard is hidden only when results are
     * non-empty and a view is given, so the first call from initData, which passes null, never
     * hides it.
     */
    public void refreshListSuggestedPlaces(boolean isFirst, List<SuggestLocation> lstData, View layoutDrawer) {
        if (lstData != null) {
            lstSuggest.clear();
            lstSuggest.addAll(lstData);
            if (lstData.size() != 0 && layoutDrawer != null) {
                //TODO hide keyboard when search successful and return result
                KeyboardUtils.hideKeyboard(this, layoutDrawer);
            }
            if (isFirst) {
                //TODO first query
                adapter = new ListChangeDropOffAdapter(lstSuggest, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                rvSuggestPlaces.setLayoutManager(mLayoutManager);
                rvSuggestPlaces.setItemAnimator(new DefaultItemAnimator());
                rvSuggestPlaces.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        //TODO hide loading progress bar
        displayNoneSearchingPlaces();
    }

    /**
     * lastAddress is set before setText on purpose: the TextWatcher fires on setText and finds the
     * text equal to lastAddress, so picking a place starts no new search. mLocation becomes the
     * picked point, so later searches and change requests use it.
     */
    public void setDataAfterChooseSuggestedPlace(SuggestLocation item) {
        if (item != null) {
            lastAddress = item.getLocName();
            edFindPlace.setText(item.getLocName());
            mLocation = new Location("");
            mLocation.setLatitude(item.getLat());
            mLocation.setLongitude(item.getLon());
            displayChooseAddress();
        }
    }


    private Location mLocation;
    private String lastAddress = "";


    //TODO support display find placed success or fail
    public void refreshDisplayFindingPlaces(boolean isSucc) {
        // Success shows the list and hides txtNoTrip; failure does the reverse. Both hide the
        // spinner and show the clear button.
        if (isSucc) {
            displayFindingPlacesSuccess();
        } else {
            displayFindingPlacesFail();
        }
    }

    //TODO support display find placed success
    private void displayFindingPlacesSuccess() {
        rvSuggestPlaces.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        txtNoTrip.setVisibility(View.GONE);
    }

    /**
     * Same as the success state except the list is hidden, so only the chosen address remains in
     * the text field.
     */
    private void displayChooseAddress() {
        rvSuggestPlaces.setVisibility(View.GONE);
        btnClear.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        txtNoTrip.setVisibility(View.GONE);
    }

    //TODO support display find placed fail (no result returned or has error)
    private void displayFindingPlacesFail() {
        rvSuggestPlaces.setVisibility(View.GONE);
        btnClear.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        txtNoTrip.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the clear button for the spinner; displayNoneSearchingPlaces reverses this and runs at
     * the end of every list refresh.
     */
    private void displaySearchingPlaces() {
        loading.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.GONE);
    }

    private void displayNoneSearchingPlaces() {
        loading.setVisibility(View.GONE);
        btnClear.setVisibility(View.VISIBLE);
    }

    /**
     * Created on the UI thread together with the activity, so the delayed search task runs on that
     * thread and may touch views.
     */
    final Handler handler = new Handler();

    @Override
    public void onSearchNewDropOffAddress(String address) {
        // TODO find new drop off address
        if (mLocation != null) {
            try {
                SuggestedPlaceApi.getSuggestedPlaces(this, LoginResponse.getAuthHeader(driverToken),
                        this, mLocation.getLatitude(), mLocation.getLongitude(), address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These callbacks only call hideLoading, undoing the displayLoading from requestChangeDropOff;
     * onDataServerError also shows an error notification.
     */
    @Override
    public void onNetworkError(String error) throws Exception {
        this.hideLoading();
    }

    @Override
    public void onParseDataError(String error, byte typeDialogError) throws Exception {
        this.hideLoading();
    }

    @Override
    public void onHangOnCrashBug(String error) throws Exception {
        this.hideLoading();
    }

    @Override
    public void onNetworkSuccess(Object passData) throws Exception {
        this.hideLoading();
    }

    @Override
    public void onRefreshStateViewAfterCallApi(Object passData) throws Exception {
        this.hideLoading();
    }

    @Override
    public void onDataServerError(String error) throws Exception {
        CustomizeDialog.displayNotificationDialog(this, layoutContent,
                getResources().getString(R.string.txt_data_error), false, BaseConstant.SNACKBAR_ERROR);
        this.hideLoading();
    }

    @Override
    public void onDrawRouteMapbox() throws Exception {
        this.hideLoading();
    }

    @Override
    public void onLoginTokenExpired() throws Exception {
        this.hideLoading();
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

    @Override
    public void onSuggestedPlaceApiSuccess(SuggestedPlacesResponse response) throws Exception {
        // TODO call api suggested place successful
        refreshDisplayFindingPlaces(true);
        // The success display is shown even when the response holds zero locations, which leaves
        // an empty visible list instead of txtNoTrip. layoutContent is passed so the keyboard
        // hides when results exist.
        refreshListSuggestedPlaces(false, response.getLocations(), layoutContent);
    }

    @Override
    public void onSuggestedPlaceApiFail(String errDescription) throws Exception {
        refreshDisplayFindingPlaces(false);
    }

    @Override
    public void onClickItemChangeDropOff(SuggestLocation item) {
        // TODO user click change drop off to new location
        try {
            // Any exception from building the request is only printed, and no loading is shown for
            // it.
            requestChangeDropOff(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hold the picked item's values between the request and onChangeDropOffSuccess, which copies
     * them onto the response.
     */
    private double newDropOffLat;
    private double newDropOffLon;
    private String newDropOffAddress = "";

    private void requestChangeDropOff(SuggestLocation item) throws Exception {
        // If any condition fails (no item, no booking id from the intent, the inherited
        // driverHasLogin flag false, or no mLocation), the tap does nothing and no loading is
        // shown.
        if (item != null && bookingId != null && driverHasLogin && mLocation != null) {
            this.displayLoading();
            newDropOffAddress = item.getAddress();
            newDropOffLat = item.getLat();
            newDropOffLon = item.getLon();

            // Sends the picked point and address with the booking id, plus mLocation's coordinates
            // as separate arguments.
            ChangeDropOffApi.changeDropoff(ChangeDropOffActivity.this,
                    LoginResponse.getAuthHeader(driverToken),
                    ChangeDropOffActivity.this,
                    item.getLat(), item.getLon(), item.getAddress(), bookingId,
                    mLocation.getLatitude(), mLocation.getLongitude());
        }
    }

    @Override
    public void onChangeDropOffSuccess(ChangeDropOffResponse response) throws Exception {
        this.hideLoading();
        Bundle bundle = new Bundle();
        // The stored values are copied onto the response before serialization, so the caller
        // receives them in one JSON string.
        response.setNewDropOffAddress(newDropOffAddress);
        response.setNewDropOffLat(newDropOffLat);
        response.setNewDropOffLon(newDropOffLon);

        bundle.putString(BaseConstant.PASS_DROPOFF_INFO_AFTER_CHANGE, new Gson().toJson(response));
        // getIntent() is reused, so the result also carries the extras this screen was started
        // with.
        setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));

        this.finish();
    }

    @Override
    public void onChangeDropOffFail(String errDescription) throws Exception {
        // The screen stays open after a failure, so another suggestion can be tapped.
        CustomizeDialog.displayNotificationDialog(this, layoutContent, errDescription, false,
                BaseConstant.SNACKBAR_ERROR);
        this.hideLoading();
    }
}
