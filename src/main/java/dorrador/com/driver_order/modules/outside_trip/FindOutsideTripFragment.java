/*
 * Runs the screen where the driver searches for a destination for a trip outside the app and
 * confirms starting it. Typed text is debounced and passed to the presenter, which forwards it to
 * the host activity. The activity answers through the public refresh methods and
 * setDataAfterChooseSuggestedPlace. Choosing a suggestion fills mLocation and lastAddress;
 * clearing resets both, and the start dialog reads them. onCreateView must bind the views and
 * initPresenter must create the presenter before initData or any click runs, because both use
 * views and presenter directly.
 */
package dorrador.com.driver_order.modules.outside_trip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.app.DriverOrderApp;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestLocation;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewBold;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class FindOutsideTripFragment extends CoreFragment {
    /**
     * Set only in initPresenter; every click handler and the text watcher dereference it without a
     * null check.
     */
    private FindOutsideTripPresenter presenter;
    /**
     * Layout
     */
    @BindView(R.id.rvSuggestPlaces)
    RecyclerView rvSuggestPlaces;
    @BindView(R.id.btnStartOutsideTrip)
    RelativeLayout btnStartOutsideTrip;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.btnClear)
    LinearLayout btnClear;
    @BindView(R.id.btnBack)
    LinearLayout btnBack;
    @BindView(R.id.edFindPlace)
    EditText edFindPlace;
    @BindView(R.id.layoutSearchAddress)
    LinearLayout layoutSearchAddress;
    /**
     * Adapter
     */
    private List<SuggestLocation> lstSuggest = new ArrayList<>();
    /**
     * Created only by the first refreshListSuggestedPlaces call with isFirst true; later calls
     * with isFirst false just notify it.
     */
    private ListSuggestedPlacesAdapter adapter;
    @BindView(R.id.txtNoTrip)
    CustomizeTextView txtNoTrip;
    @BindView(R.id.tv_addess_origin)
    CustomizeTextViewRegular tvAddressOrigin;
    @BindView(R.id.labelButtonStartTrip)
    CustomizeTextViewBold labelButtonStartTrip;
    @BindView(R.id.checkBoxTwoWay)
    CheckBox checkBoxTwoWay;
    @BindView(R.id.estimateCost)
    CustomizeTextViewBold labelEstimateCost;
    @BindView(R.id.estimateDistance)
    CustomizeTextViewBold labelEstimateDistance;
    @BindView(R.id.layoutCost)
    RelativeLayout layoutCost;

    /**
     * Location given
     */
    private Location mLocation;
    /**
     * Holds at most one pending suggestion lookup, because every new post first removes all queued
     * callbacks.
     */
    final WeakHandler handler = new WeakHandler();
    /**
     * Name of the chosen suggestion; the watcher compares typed text against it to avoid searching
     * again for a picked name, and it is sent as the destination address.
     */
    private String lastAddress = "";

    @OnClick(R.id.btnStartOutsideTrip)
    public void onClickStartOutsideTrip() {
        // In mode 1 a destination is always required; in normal mode it is required only when the
        // two-way box is ticked, otherwise the dialog opens even with an empty field.
        if (DriverOrderApp.twoWayDataMode.getTypeDriverMode() == 1) {
            if (!edFindPlace.getText().toString().isEmpty())
                displayDialogConfirmStartOutside();
            else
                presenter.onMissingDropoffWhenChosen2Ways();
        } else
            //Normal
            if (checkBoxTwoWay.isChecked()) {
                if (!edFindPlace.getText().toString().isEmpty())
                    displayDialogConfirmStartOutside();
                else
                    presenter.onMissingDropoffWhenChosen2Ways();
            } else
                displayDialogConfirmStartOutside();
    }

    private void displayDialogConfirmStartOutside(){
        // The dialog is styled with a light AppCompat dialog theme wrapped around the activity
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light_Dialog));
        builder.setMessage(getResources().getString(R.string.message_are_you_sure));
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.txt_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // The same mode and destination checks run again when the user confirms,
                        // since the field can change while the dialog is open.
                        if (DriverOrderApp.twoWayDataMode.getTypeDriverMode() == 1) {
                            if (!edFindPlace.getText().toString().isEmpty()) {
                                if (mLocation != null)
                                    presenter.onClickReport2Ways(mLocation.getLatitude(), mLocation.getLongitude(), lastAddress, DriverOrderApp.twoWayDataMode.getBookingId());
                                // The dialog closes even when mLocation is null; in that case
                                // nothing is sent.
                                dialog.cancel();
                            } else
                                presenter.onMissingDropoffWhenChosen2Ways();
                        } else
                            //Normal
                            if (checkBoxTwoWay.isChecked()) {
                                if (!edFindPlace.getText().toString().isEmpty()) {
                                    if (mLocation != null)
                                        presenter.onClickStartOutsideTrip(mLocation.getLatitude(), mLocation.getLongitude(), lastAddress, checkBoxTwoWay.isChecked() ? 1 : 0);
                                    dialog.cancel();
                                } else
                                    presenter.onMissingDropoffWhenChosen2Ways();
                            } else {
                                if (mLocation != null)
                                    presenter.onClickStartOutsideTrip(mLocation.getLatitude(), mLocation.getLongitude(), lastAddress, checkBoxTwoWay.isChecked() ? 1 : 0);
                                else
                                    presenter.onClickStartOutsideTrip(-1, -1, "", 0);
                                dialog.cancel();
                            }

                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.txt_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // The dialog is shown before its message view and buttons are looked up, because
        // AlertDialog creates them only when shown.
        alert.show();

        // getDimension returns pixels; the padding is applied as whole pixels on all four sides.
        int padding = (int) getResources().getDimension(R.dimen._14sdp );
        // setTextSize takes sp, so the dimension's pixels are turned back into sp.
        float sizeText = getResources().getDimension(R.dimen._13sdp ) / getResources().getDisplayMetrics().scaledDensity;
        Boolean isTablet = getResources().getBoolean(R.bool.tablet);
        Log.v("TEST", "isTablet: " + isTablet);
        TextView msgTxt = (TextView) alert.findViewById(android.R.id.message);
        // Tablets use the dimension-based size, and other devices use a fixed 14 sp for the
        // message and both buttons.
        msgTxt.setTextSize(isTablet ? sizeText : 14);
        msgTxt.setPadding(padding, padding, padding, padding);

        Button btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextSize(isTablet ? sizeText : 14);

        Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(isTablet ? sizeText : 14);
    }
    /**
     * Button Back
     */
    @OnClick(R.id.btnBack)
    public void onClickBack() {
        presenter.onClickBack();
    }

    /**
     * Button Clear
     */
    @OnClick(R.id.btnClear)
    public void onClickClear() {
        // Emptying the field triggers the watcher, but empty text never schedules a lookup.
        edFindPlace.setText("");
        // Drops any lookup still waiting in its 500 ms delay, so a search queued before the clear
        // cannot show the spinner afterwards.
        handler.removeCallbacksAndMessages(null);
        displayNoneSearchingPlaces();
        lastAddress = "";
        mLocation = null;
        // The host activity is told so it can drop its own state for the cleared destination.
        presenter.setOnclickClear();
    }

    public void displaySearchLayout() {
        layoutSearchAddress.setVisibility(View.VISIBLE);
        edFindPlace.requestFocus();
    }

    /**
     * Init data default
     *
     * @throws Exception
     */
    @Override
    protected void initData() throws Exception {
        // The null check means the normal layout is used when no two-way data exists.
        if (DriverOrderApp.twoWayDataMode != null && DriverOrderApp.twoWayDataMode.getTypeDriverMode() == 1) {
            //Trip have 2 ways
            if(DriverOrderApp.twoWayDataMode.getPickupAddress().isEmpty() == false){
                tvAddressOrigin.setText(DriverOrderApp.twoWayDataMode.getPickupAddress());
            }
            checkBoxTwoWay.setVisibility(View.GONE);
            labelButtonStartTrip.setText(getResources().getString(R.string.txt_2ways));
        } else {
            //Trip normal
            checkBoxTwoWay.setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the driver can type straight away.
        imm.toggleSoftInputFromWindow(edFindPlace.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edFindPlace.requestFocus();
        // Passing lstSuggest as its own source leaves it empty, because it is cleared before being
        // copied into itself; the adapter therefore starts with no rows.
        refreshListSuggestedPlaces(true, lstSuggest, null);

        edFindPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lookups start at four characters: "abc" schedules nothing, while "abcd" does.
                if (!s.toString().isEmpty() && s.toString().length() > 3) {
                    // Skips text equal to the chosen suggestion, so filling the field from a
                    // selection does not trigger a new search.
                    if (!lastAddress.equals(s.toString())) {
                        // Debounce the suggestion lookup while the user is typing
                        handler.removeCallbacksAndMessages(null);
                        // Each keystroke resets a 500 ms timer; typing "abcde" quickly leads to a
                        // single lookup for the full text.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    displaySearchingPlaces();
                                    // Reads the editable when the timer fires, so the lookup uses
                                    // the latest text.
                                    presenter.onFindingSuggestPlaces(s.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Called by the host with the route estimate; isDisplay only toggles the cost row, and both
     * labels are updated either way.
     */
    public void refreshValueEstimate(boolean isDisplay, double estimateCost, double estimateDistance) {
        if (isDisplay)
            layoutCost.setVisibility(View.VISIBLE);
        else
            layoutCost.setVisibility(View.GONE);

        if (labelEstimateDistance != null)
            labelEstimateDistance.setText(BaseConstant.df.format(estimateDistance / 1000f) + " km");

        if (labelEstimateCost != null)
            labelEstimateCost.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(estimateCost));

    }

    /**
     * Init presenter
     *
     * @throws Exception
     */
    @Override
    protected void initPresenter() throws Exception {
        presenter = new FindOutsideTripPresenter();
        // The activity is cast to FindOutsideTripListener, so the fragment must be hosted by an
        // activity that implements it.
        presenter.setListener(getActivity());
    }

    /**
     * get cached data
     *
     * @return
     * @throws Exception
     */
    @Override
    protected String getCachedData() throws Exception {
        return null;
    }

    /**
     * Test default value
     */
    @Override
    protected void testDefaultValue() {
    }

    /**
     * Init layout
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outside_trip, container, false);
        // Fills the @BindView fields and click handlers from the inflated layout.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * isFirst true builds the adapter and sets up the RecyclerView; false assumes that has already
     * happened. The drawer argument is not read.
     */
    public void refreshListSuggestedPlaces(boolean isFirst, List<SuggestLocation> lstData, View drawer) {
        if (lstData != null) {
            // The list is cleared and refilled in place rather than replaced, keeping the
            // adapter's reference valid.
            lstSuggest.clear();
            lstSuggest.addAll(lstData);

            if (isFirst) {
                adapter = new ListSuggestedPlacesAdapter(lstSuggest, getActivity());
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                rvSuggestPlaces.setLayoutManager(mLayoutManager);
                rvSuggestPlaces.setItemAnimator(new DefaultItemAnimator());
                rvSuggestPlaces.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // The spinner is hidden even when lstData is null and the list is left untouched.
        displayNoneSearchingPlaces();
    }

    public void setDataAfterChooseSuggestedPlace(SuggestLocation data) {
        if (data != null) {
            // lastAddress is set before setText so the watcher sees equal text and does not search
            // again.
            lastAddress = data.getLocName();
            edFindPlace.setText(data.getLocName());
            // The Location is built only to carry the chosen latitude and longitude for the start
            // dialog.
            mLocation = new Location("");
            mLocation.setLatitude(data.getLat());
            mLocation.setLongitude(data.getLon());
            displayChooseAddress();
            layoutSearchAddress.setVisibility(View.VISIBLE);
            // The route request uses the suggestion's address, while the field and lastAddress
            // hold its display name.
            presenter.onDrawPathAfterChooseSuggestedPlace(data.getLat(), data.getLon(), data.getAddress());
        }
    }

    /**
     * Refresh
     */
    public void refreshDisplayFindingPlaces(boolean isSuccess) {
        // Called by the host after a lookup ends, to swap the spinner for either the list or the
        // empty-result text.
        if (isSuccess)
            displayFindingPlacesSuccess();
        else
            displayFindingPlacesFail();
    }

    /**
     * Display Layout
     */
    private void displayFindingPlacesSuccess() {
        // Result list and clear button shown; spinner and no-result text hidden.
        rvSuggestPlaces.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        txtNoTrip.setVisibility(View.GONE);
    }

    /**
     * Display Layout
     */
    private void displayChooseAddress() {
        // After a pick the suggestion list is hidden, leaving the chosen name in the field with
        // the clear button.
        rvSuggestPlaces.setVisibility(View.GONE);
        btnClear.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        txtNoTrip.setVisibility(View.GONE);
    }

    /**
     * Display Layout
     */
    private void displayFindingPlacesFail() {
        // The list is hidden and the no-result text shown, with the clear button available.
        rvSuggestPlaces.setVisibility(View.GONE);
        btnClear.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        txtNoTrip.setVisibility(View.VISIBLE);
    }

    /**
     * Display Layout
     */
    private void displaySearchingPlaces() {
        // Spinner replaces the clear button while a lookup is in flight; the list keeps its
        // current visibility.
        loading.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.GONE);
    }

    /**
     * Display Layout
     */
    private void displayNoneSearchingPlaces() {
        // Swaps back to the clear button without touching the list or the no-result text.
        loading.setVisibility(View.GONE);
        btnClear.setVisibility(View.VISIBLE);
    }
}
